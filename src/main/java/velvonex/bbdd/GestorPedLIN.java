package velvonex.bbdd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GestorPedLIN
{
	private SQLiteDatabase bd;

	public GestorPedLIN(SQLiteDatabase db)
	{
		bd = db;
	}

	/**
	 * True when the document with this key has lines in PEDIDOSLIN.
	 */
	public boolean HayLineas(String cPed, int iEje, String cSer, int iCen, int iTer, float dNum)
			throws android.database.SQLException
	{
		Cursor c = bd.rawQuery("SELECT COUNT(*) FROM PEDIDOSLIN WHERE fcPed = ? AND fiEje = ? AND fcSer = ? "
				+ "AND fiCen = ? AND fiTer = ? AND fdNum = ?", new String[] { cPed, String.valueOf(iEje), cSer,
				String.valueOf(iCen), String.valueOf(iTer), String.valueOf(dNum) });
		boolean lHay = c.moveToFirst() && c.getInt(0) > 0;
		c.close();
		return lHay;
	}
}
