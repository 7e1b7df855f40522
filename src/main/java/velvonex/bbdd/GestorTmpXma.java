package velvonex.bbdd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import velvonex.beans.MdShared;
import velvonex.beans.TmpXma;

/**
 * The articles still to prepare: TmpXma (with lots to read) and TmpXma2 (lines without lots).
 * Rows are keyed by code and presentation.
 */
public class GestorTmpXma
{
	private SQLiteDatabase bd;

	private static final String KEY = " WHERE fcXmaCodigo = ? AND fiXmaPres = ?";

	public GestorTmpXma(SQLiteDatabase db)
	{
		bd = db;
	}

	public void Acerado2()
	{
		bd.execSQL("DELETE FROM TmpXma2");
	}

	/**
	 * The article is prepared: its row leaves TmpXma.
	 */
	public void AnulaXma(String cCod, int iPres)
	{
		bd.execSQL("DELETE FROM TmpXma" + KEY, new Object[] { cCod, iPres });
	}

	/**
	 * The article leaves the list of lines without lots (TmpXma2).
	 */
	public void BorrarNOpendientes(String cCod, int iPres)
	{
		bd.execSQL("DELETE FROM TmpXma2" + KEY, new Object[] { cCod, iPres });
	}

	public TmpXma Lee(String cCod, int iPres)
	{
		return lee("TmpXma", cCod, iPres);
	}

	public TmpXma Lee2(String cCod, int iPres)
	{
		return lee("TmpXma2", cCod, iPres);
	}

	/**
	 * Writes what is still pending of the article: units, quantity and quantity without multiple.
	 */
	public void ReGrabaXma(String cCod, int iPres, float dUnd, float dCan, float dSin, int iDeciCan)
	{
		bd.execSQL("UPDATE TmpXma SET fdXmaUnd = ?, fdXmaCan = ?, fdXmaSin = ?" + KEY,
				new Object[] { MdShared.FloatToString(dUnd, 0), MdShared.FloatToString(dCan, iDeciCan),
						MdShared.FloatToString(dSin, iDeciCan), cCod, iPres });
	}

	private TmpXma lee(String cTabla, String cCod, int iPres)
	{
		Cursor c = bd.rawQuery("SELECT fiXma_Ind, fcXmaCodigo, fiXmaPres, fdXmaUnd, fdXmaCan, fdXmaSin FROM "
				+ cTabla + KEY, new String[] { cCod, String.valueOf(iPres) });
		TmpXma oXma = null;
		if (c.moveToFirst())
			oXma = new TmpXma(c.getInt(0), c.getString(1), c.getInt(2), c.getFloat(3), c.getFloat(4),
					c.getFloat(5));
		c.close();
		return oXma;
	}
}
