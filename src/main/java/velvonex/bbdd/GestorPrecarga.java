package velvonex.bbdd;

import android.database.sqlite.SQLiteDatabase;

/**
 * The lines of the preload request (Precarga).
 */
public class GestorPrecarga
{
	private SQLiteDatabase bd;

	public GestorPrecarga(SQLiteDatabase db)
	{
		bd = db;
	}

	public boolean HayLineas()
	{
		return LeeBD.hay(bd, "SELECT fcPreArti FROM Precarga");
	}

	/**
	 * True once the preload has been sent: a line has fcPreEnviado '1'.
	 */
	public boolean PreEnviada()
	{
		return LeeBD.hay(bd, "SELECT fcPreArti FROM Precarga WHERE TRIM(fcPreEnviado) = '1'");
	}

	/**
	 * Asks for dCan/dUnd of an article: its line is rewritten when it has one, written new when
	 * not, in both cases as not sent.
	 */
	public void GrabaLinea(String cArt, int iPres, float dCan, float dUnd, String cTipArt)
	{
		String[] aClave = { cArt, String.valueOf(iPres) };
		if (LeeBD.hay(bd, "SELECT fcPreArti FROM Precarga WHERE fcPreArti = ? AND fiPrePress = ?", aClave))
			bd.execSQL("UPDATE Precarga SET fdPreCan = ?, fdPreUnd = ?, fcPreEnviado = '0'"
					+ " WHERE fcPreArti = ? AND fiPrePress = ?", new Object[] { dCan, dUnd, cArt, iPres });
		else
			bd.execSQL("INSERT INTO Precarga (fiPre_Ind, fcPreArti, fiPrePress, fdPreUnd, fdPreCANLog, fdPreCan,"
					+ " fcPreTipArt, fcPreEnviado) VALUES (?,?,?,?,0,?,?,'0')",
					new Object[] { LeeBD.entero(bd, "SELECT MAX(fiPre_Ind) FROM Precarga") + 1, cArt, iPres, dUnd,
							dCan, cTipArt });
	}
}
