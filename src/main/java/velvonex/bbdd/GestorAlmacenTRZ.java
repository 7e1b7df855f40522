package velvonex.bbdd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import velvonex.beans.MdShared;

/**
 * The truck's stock per lot (AlmacenTRZ): quantity, units and quantity without multiple of each
 * article, presentation and lot. Codes are kept padded to 15 and lots to 20 (MdShared.LPAD).
 */
public class GestorAlmacenTRZ
{
	private SQLiteDatabase bd;

	private static final String KEY = " WHERE fcTRZCodigo = ? AND fiTrzPres = ? AND fcTrzLote = ?";

	public GestorAlmacenTRZ(SQLiteDatabase db)
	{
		bd = db;
	}

	/**
	 * Moves the stock of one lot by two movements (quantity, units, quantity without multiple and
	 * kind), as GestorAlmacen.ActuAlmacen does. A lot without a row gets one with its dates, the
	 * internal-lot flag cLoteInt and today as its date of entry.
	 */
	public void ActuAlmaTRZ(String cArt, int iPres, String cLote, String cFecCad, String cFecCon,
			String cFecEnv, String cFecFab, float dCan1, float dUnd1, float dSin1, String cMov1,
			float dCan2, float dUnd2, float dSin2, String cMov2, String cDoc, int iDeciCan,
			String cLoteInt)
	{
		String cCan = MdShared.FloatToString(dCan1 + dCan2, 6);
		String cUnd = MdShared.FloatToString(dUnd1 + dUnd2, 6);
		String cSin = MdShared.FloatToString(dSin1 + dSin2, 6);
		String cCod = MdShared.LPAD(cArt, 15);
		String cLot = MdShared.LPAD(cLote, 20);
		if (LeeBD.hay(bd, "SELECT fiTrz_Ind FROM AlmacenTRZ" + KEY, cCod, String.valueOf(iPres), cLot))
			bd.execSQL("UPDATE AlmacenTRZ SET fdTrzCan = ROUND(fdTrzCan + ?, ?), fdTrzUnd = ROUND(fdTrzUnd + ?, 0),"
					+ " fdTrzSinMulti = ROUND(fdTrzSinMulti + ?, ?)" + KEY,
					new Object[] { cCan, iDeciCan, cUnd, cSin, iDeciCan, cCod, iPres, cLot });
		else
			bd.execSQL("INSERT INTO AlmacenTRZ (fiTrz_Ind, fcTRZCodigo, fiTrzPres, fcTrzLote, fcTrzFecCad,"
					+ " fcTrzFecCon, fcTrzFecEnv, fcTrzFecFab, fcTrzOtros, fdTrzUnd, fdTrzSinMulti, fdTrzCan,"
					+ " fcTrzLoteInt, fcTrzFecAlta) VALUES (?,?,?,?,?,?,?,?,'',ROUND(?, 0),ROUND(?, ?),ROUND(?, ?),?,?)",
					new Object[] { LeeBD.entero(bd, "SELECT MAX(fiTrz_Ind) FROM AlmacenTRZ") + 1, cCod, iPres,
							cLot, cFecCad, cFecCon, cFecEnv, cFecFab, cUnd, cSin, iDeciCan, cCan, iDeciCan, cLoteInt,
							new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date()) });
	}

	/**
	 * Takes back from their lots what the preparation of a reload line moved (its lots' amounts
	 * reversed, movement kind cMov) and drops the line's lots. Lots without a code moved no
	 * stock, so nothing goes back to them.
	 */
	public void AnuLinLotesTras(int iRecarga, String cMov, int iLinea, int iDeciCan)
	{
		String[] aLinea = { String.valueOf(iRecarga), String.valueOf(iLinea) };
		Cursor c = bd.rawQuery("SELECT L.fcTralArti, L.fiTralPress, T.fcTrzlLote, T.fcTrzlFecCad,"
				+ " T.fcTrzlFecCon, T.fcTrzlFecEnv, T.fcTrzlFecFab, T.fdTrzlCan, T.fdTrzlUnd, T.fdTrzlSinMulti"
				+ " FROM TrasLinTRZ T INNER JOIN TrasLin L ON L.fiTralNum = T.fiTrzlCod AND L.fiTralLin = T.fiTrzlLin"
				+ " WHERE T.fiTrzlCod = ? AND T.fiTrzlLin = ?", aLinea);
		if (c.moveToFirst())
			do {
				if (!c.getString(2).trim().equals(""))
					ActuAlmaTRZ(c.getString(0), c.getInt(1), c.getString(2), c.getString(3), c.getString(4),
							c.getString(5), c.getString(6), 0, 0, 0, "R", -c.getFloat(7), -c.getFloat(8),
							-c.getFloat(9), cMov, "R", iDeciCan, "0");
			} while (c.moveToNext());
		c.close();
		bd.execSQL("DELETE FROM TrasLinTRZ WHERE fiTrzlCod = ? AND fiTrzlLin = ?", aLinea);
	}
}
