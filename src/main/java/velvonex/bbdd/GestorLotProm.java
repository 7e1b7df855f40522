package velvonex.bbdd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GestorLotProm
{
	private SQLiteDatabase bd;

	public GestorLotProm(SQLiteDatabase db)
	{
		bd = db;
	}

	/**
	 * Name of promotional lot iNum (LOTESPROM), or "" when there is no such lot.
	 */
	public String DescripcionLote(int iNum) throws android.database.SQLException
	{
		Cursor c = bd.rawQuery("SELECT fcLPNom FROM LOTESPROM WHERE fiLPNum = ?", new String[] { String.valueOf(iNum) });
		String cNom = c.moveToFirst() ? c.getString(0) : "";
		c.close();
		return cNom;
	}
}
