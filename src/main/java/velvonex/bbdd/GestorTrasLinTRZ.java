package velvonex.bbdd;

import android.database.sqlite.SQLiteDatabase;

import velvonex.beans.MdShared;
import velvonex.beans.TmpByRef;

/**
 * The lots given to the lines of a reload (TrasLinTRZ, keyed by reload and line).
 */
public class GestorTrasLinTRZ
{
	private SQLiteDatabase bd;

	public GestorTrasLinTRZ(SQLiteDatabase db)
	{
		bd = db;
	}

	/**
	 * Whether the lots of the line already cover its quantity. The result carries the answer and
	 * the quantity still without a lot (line quantity less the lots' quantities, with the line's
	 * sign). The quantity decides alone; the units and article data do not change the answer.
	 */
	public TmpByRef LineaTRZCompleta(int iRecarga, int iLinea, float dCan, int iUnd, float dCanSin,
			String cTipArt, float dMult, Object oGEsUnd)
	{
		double dLotes = LeeBD.decimal(bd, "SELECT SUM(fdTrzlCan) FROM TrasLinTRZ"
				+ " WHERE fiTrzlCod = ? AND fiTrzlLin = ?", String.valueOf(iRecarga), String.valueOf(iLinea));
		float dFalta = MdShared.Redondea((float) (dCan - dLotes), 4);
		return new TmpByRef(dFalta == 0, dFalta);
	}

	/**
	 * The line goes back to not prepared, so it is listed again for its lots.
	 */
	public void AnulaLinea(int iRecarga, int iLinea)
	{
		bd.execSQL("UPDATE TrasLin SET fcTralPreparada = '0' WHERE fiTralNum = ? AND fiTralLin = ?",
				new Object[] { iRecarga, iLinea });
	}
}
