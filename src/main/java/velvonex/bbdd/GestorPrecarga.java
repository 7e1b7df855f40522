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
}
