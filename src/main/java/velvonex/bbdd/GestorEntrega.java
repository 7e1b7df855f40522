package velvonex.bbdd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import velvonex.beans.Entrega;
import velvonex.beans.MdShared;

public class GestorEntrega
{
	private SQLiteDatabase bd;

	public GestorEntrega(SQLiteDatabase db)
	{
		bd = db;
	}

	/**
	 * Delivery address of client cCodigo (padded to 10 like the stored codes) at address number cDE,
	 * or null when it has none.
	 */
	public Entrega lee(String cCodigo, String cDE) throws android.database.SQLException
	{
		Cursor c = bd.rawQuery("SELECT fcETSig, fcETDom, fcETNum, fcETPob, fcETPos, fcETEmail, fcETTf1, fcETTf2 "
				+ "FROM ENTREGA WHERE fcETCod = ? AND fiETDE = ?", new String[] { MdShared.LPAD(cCodigo, 10), cDE.trim() });
		Entrega oEnt = null;
		if (c.moveToFirst())
		{
			oEnt = new Entrega(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
					c.getString(5), c.getString(6), c.getString(7));
		}
		c.close();
		return oEnt;
	}
}
