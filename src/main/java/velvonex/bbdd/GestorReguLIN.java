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
}
