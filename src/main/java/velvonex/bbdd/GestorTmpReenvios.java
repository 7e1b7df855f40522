package velvonex.bbdd;

import android.database.sqlite.SQLiteDatabase;

import velvonex.beans.MdShared;

/**
 * The documents ("D") and collections ("C") of a file being sent again (TmpReenvio).
 */
public class GestorTmpReenvios
{
	private SQLiteDatabase bd;

	public GestorTmpReenvios(SQLiteDatabase db)
	{
		bd = db;
	}

	public void GrabaLinea(String cPedido, float dTotal, float dCobrado, float dEfectivo, String cTipo)
	{
		bd.execSQL("INSERT INTO TmpReenvio (fcPedido, fdTotal, fdCobrado, fdEfectivo, fcTipo) VALUES (?,?,?,?,?)",
				new Object[] { cPedido, MdShared.FloatToString(dTotal, 2), MdShared.FloatToString(dCobrado, 2),
						MdShared.FloatToString(dEfectivo, 2), cTipo });
	}
}
