package velvonex.bbdd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import velvonex.beans.MdShared;

/**
 * The pagarés of the collection being taken, grouped by apunte (TmpPagCob). GrabaFinal moves them
 * to Pagares under the apunte's permanent number.
 */
public class GestorTmpPagCob
{
	private SQLiteDatabase bd;

	public GestorTmpPagCob(SQLiteDatabase db)
	{
		bd = db;
	}

	public void Acerado()
	{
		bd.execSQL("DELETE FROM TmpPagCob");
	}

	public boolean SiHayApunte(int iApunte)
	{
		return LeeBD.hay(bd, "SELECT fiTPCApunte FROM TmpPagCob WHERE fiTPCApunte = ?",
				String.valueOf(iApunte));
	}

	/**
	 * Copies the pagarés saved under this apunte in Pagares, keeping the apunte number.
	 */
	public void GrabaPagares(int iApunte)
	{
		Cursor c = bd.rawQuery("SELECT fcPGPagare, fcPGFecha, fdPGImp FROM Pagares WHERE fiPGApunte = ?"
				+ " ORDER BY fiPG_Ind", new String[] { String.valueOf(iApunte) });
		if (c.moveToFirst())
			do {
				GrabaTmp(siguienteID(), iApunte, c.getString(0), c.getString(1), c.getFloat(2));
			} while (c.moveToNext());
		c.close();
	}

	public void BorraApunte(int iApunte)
	{
		bd.execSQL("DELETE FROM TmpPagCob WHERE fiTPCApunte = ?", new Object[] { iApunte });
	}

	/**
	 * Highest apunte plus 1, so 1 on an empty table.
	 */
	public int sigApunteID()
	{
		return LeeBD.entero(bd, "SELECT MAX(fiTPCApunte) FROM TmpPagCob") + 1;
	}

	public int siguienteID()
	{
		return LeeBD.entero(bd, "SELECT MAX(fiTPCmp_Ind) FROM TmpPagCob") + 1;
	}

	public void GrabaTmp(int iInd, int iApunte, String cPagare, String cFecha, float dImp)
	{
		bd.execSQL("INSERT INTO TmpPagCob (fiTPCmp_Ind, fiTPCApunte, fcTPCPagare, fcTPCFecha, fdTPCImp)"
				+ " VALUES (?,?,?,?,?)",
				new Object[] { iInd, iApunte, cPagare, cFecha, MdShared.FloatToString(dImp, 2) });
	}
}
