package velvonex.bbdd;

import android.database.sqlite.SQLiteDatabase;

import velvonex.beans.MdShared;

/**
 * The truck's stock per article, presentation and DOS (Almacen): quantity and units.
 */
public class GestorAlmacen
{
	private SQLiteDatabase bd;

	public GestorAlmacen(SQLiteDatabase db)
	{
		bd = db;
	}

	/**
	 * Moves the stock of one article by two movements, each a quantity and units with its kind
	 * ("R", "V", "D"). Every kind moves the amounts as the callers sign them: positive ones put
	 * them in the truck, negative ones take them out (FrmXm passes a load's lots positive with
	 * "R", FrmLineasRegula the reversal of an "E" line negative with "V"). cDoc names the document
	 * that moves it. An article without a row gets one. The quantity is rounded to iDeciCan
	 * decimals, the units to whole ones.
	 */
	public void ActuAlmacen(String cArt, int iPres, String cDos, float dCan1, float dUnd1, String cMov1,
			float dCan2, float dUnd2, String cMov2, String cDoc, int iDeciCan)
	{
		float dCan = dCan1 + dCan2;
		float dUnd = dUnd1 + dUnd2;
		String cCod = MdShared.LPAD(cArt, 15);
		String cWhere = " WHERE fcAlmCod = ? AND fiAlmPres = ? AND fcAlmDOS = ?";
		if (LeeBD.hay(bd, "SELECT fiAlm_Ind FROM Almacen" + cWhere, cCod, String.valueOf(iPres), cDos))
			bd.execSQL("UPDATE Almacen SET fdAlmCan = ROUND(fdAlmCan + ?, ?), fdAlmUnd = ROUND(fdAlmUnd + ?, 0)"
					+ cWhere, new Object[] { MdShared.FloatToString(dCan, 6), iDeciCan,
							MdShared.FloatToString(dUnd, 6), cCod, iPres, cDos });
		else
			bd.execSQL("INSERT INTO Almacen (fiAlm_Ind, fcAlmCod, fiAlmPres, fcAlmDOS, fdAlmCan, fdAlmUnd)"
					+ " VALUES (?,?,?,?,?,?)", new Object[] { LeeBD.entero(bd, "SELECT MAX(fiAlm_Ind) FROM Almacen") + 1,
							cCod, iPres, cDos, MdShared.FloatToString(dCan, iDeciCan), MdShared.FloatToString(dUnd, 0) });
	}
}
