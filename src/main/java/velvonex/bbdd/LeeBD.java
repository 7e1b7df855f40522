package velvonex.bbdd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Single-value reads shared by the Gestors of the work tables: the first column of the first row.
 */
final class LeeBD {

	private LeeBD() {
	}

	/**
	 * The first column of the first row as an int; 0 when there is no row or the value is NULL
	 * (MAX over an empty table).
	 */
	static int entero(SQLiteDatabase bd, String sql, String... args) {
		Cursor c = bd.rawQuery(sql, args);
		int iValor = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return iValor;
	}

	/**
	 * The first column of the first row as a double; 0 when there is no row or it is NULL.
	 */
	static double decimal(SQLiteDatabase bd, String sql, String... args) {
		Cursor c = bd.rawQuery(sql, args);
		double dValor = c.moveToFirst() ? c.getDouble(0) : 0;
		c.close();
		return dValor;
	}

	/**
	 * True when the query returns at least one row.
	 */
	static boolean hay(SQLiteDatabase bd, String sql, String... args) {
		Cursor c = bd.rawQuery(sql, args);
		boolean lHay = c.moveToFirst();
		c.close();
		return lHay;
	}
}
