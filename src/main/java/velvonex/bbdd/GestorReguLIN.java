package velvonex.bbdd;

import android.database.sqlite.SQLiteDatabase;

/**
 * The lines of the stock regularization (ReguLin).
 */
public class GestorReguLIN
{
	private SQLiteDatabase bd;

	public GestorReguLIN(SQLiteDatabase db)
	{
		bd = db;
	}

	public boolean HayLineas()
	{
		return LeeBD.hay(bd, "SELECT fiReguLin FROM ReguLin");
	}

	/**
	 * The next line number. Lines are numbered across the whole table, since the lines page
	 * finds a line by its number alone.
	 */
	public int SiguienteLinea()
	{
		return LeeBD.entero(bd, "SELECT MAX(fiReguLin) FROM ReguLin") + 1;
	}

	/**
	 * Writes line iLin of the regularization being entered (number 0): the quantity and units as
	 * entered, the concept and its sign ("E" puts stock in, any other takes it out).
	 */
	public void GrabaLinea(int iLin, String cArt, int iPres, float dCan, float dUnd, String cTipArt,
			int iConcepto, String cSigno, String cFecha)
	{
		bd.execSQL("INSERT INTO ReguLin (fiRegu_Ind, fiReguNum, fiReguLin, fcReguArti, fiReguPress, fdReguUnd,"
				+ " fdReguCANLog, fdReguCan, fcReguTipArt, fiReguConcepto, fcReguSigno, fcReguFecha)"
				+ " VALUES (?,0,?,?,?,?,0,?,?,?,?,?)",
				new Object[] { LeeBD.entero(bd, "SELECT MAX(fiRegu_Ind) FROM ReguLin") + 1, iLin, cArt, iPres, dUnd,
						dCan, cTipArt, iConcepto, cSigno, cFecha });
	}

	/**
	 * Writes the lot of line iLin (its only one, number 1).
	 */
	public void GrabaLote(int iLin, float dCan, float dUnd, String cLote)
	{
		bd.execSQL("INSERT INTO ReguLinTRZ (fiTrzuCod, fiTrzuLin, fiTrzuNum, fdTrzuUnd, fdTrzuSinMulti, fdTrzuCan,"
				+ " fcTrzuLote, fcTrzuFecCad, fcTrzuFecCon, fcTrzuFecEnv, fcTrzuFecFab) VALUES (0,?,1,?,?,?,?,'','','','')",
				new Object[] { iLin, dUnd, dCan, dCan, cLote });
	}
}
