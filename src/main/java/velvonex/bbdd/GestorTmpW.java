package velvonex.bbdd;

import android.database.sqlite.SQLiteDatabase;

import velvonex.beans.MdShared;

/**
 * Articles sold and returned, one row per code and presentation (TmpW).
 */
public class GestorTmpW
{
	private SQLiteDatabase bd;

	public GestorTmpW(SQLiteDatabase db)
	{
		bd = db;
	}

	public void Acerado()
	{
		bd.execSQL("DELETE FROM TmpW");
	}

	public int siguienteID()
	{
		return LeeBD.entero(bd, "SELECT MAX(fiW_Ind) FROM TmpW") + 1;
	}

	/**
	 * Adds the quantities sold and returned and the units to the article's row, or writes a new
	 * row with index iInd when the article has none yet.
	 */
	public void ActuW(int iInd, String cCod, int iPres, String cDes, float dCanVen, float dCanDev,
			int iFam, int iSubf, int iDiv, String cTip, float dMult, int iUnd, float dUndCom,
			float dUndLog, float dUndAlm)
	{
		String cVen = MdShared.FloatToString(dCanVen, 6);
		String cDev = MdShared.FloatToString(dCanDev, 6);
		if (LeeBD.hay(bd, "SELECT fiW_Ind FROM TmpW WHERE fcWCod = ? AND fiWPrese = ?", cCod,
				String.valueOf(iPres)))
			bd.execSQL("UPDATE TmpW SET fdWCanVen = fdWCanVen + ?, fdWCanDev = fdWCanDev + ?,"
					+ " fiWUnd = fiWUnd + ? WHERE fcWCod = ? AND fiWPrese = ?",
					new Object[] { cVen, cDev, iUnd, cCod, iPres });
		else
			bd.execSQL("INSERT INTO TmpW (fiW_Ind, fcWCod, fiWPrese, fcWDes, fdWCanVen, fdWCanDev, fiWFam,"
					+ " fiWSubf, fiWDiv, fcWTip, fdWMult, fiWUnd, fdWUndCom, fdWUndLog, fdWUndAlm)"
					+ " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					new Object[] { iInd, cCod, iPres, cDes, cVen, cDev, iFam, iSubf, iDiv, cTip,
							MdShared.FloatToString(dMult, 6), iUnd, MdShared.FloatToString(dUndCom, 6),
							MdShared.FloatToString(dUndLog, 6), MdShared.FloatToString(dUndAlm, 6) });
	}
}
