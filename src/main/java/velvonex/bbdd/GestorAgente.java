package velvonex.bbdd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import velvonex.beans.Agente;

public class GestorAgente
{
	private SQLiteDatabase bd;

	public GestorAgente(SQLiteDatabase db)
	{
		bd = db;
	}

	/**
	 * The agent with code iCodigo, or null when AGENTES has none.
	 */
	public Agente leeAgente(int iCodigo) throws android.database.SQLException
	{
		Cursor c = bd.rawQuery("SELECT fiAgeCod, fiAgeCentro, fcAgeCOB, fcAgeIMP, fcAgeVAR, fcAgeCAM, fcAgeVarWS "
				+ "FROM AGENTES WHERE fiAgeCod = ?", new String[] { String.valueOf(iCodigo) });
		Agente oAge = null;
		if (c.moveToFirst())
		{
			oAge = new Agente(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3), c.getString(4),
					c.getString(5), c.getString(6));
		}
		c.close();
		return oAge;
	}

	/**
	 * True for an invoicing agent (first character of fcAgeFAC "1"): its sales are invoices.
	 */
	public boolean EsFacturador(int iCodigo) throws android.database.SQLException
	{
		Cursor c = bd.rawQuery("SELECT IFNULL(fcAgeFAC, '') FROM AGENTES WHERE fiAgeCod = ?", new String[] { String.valueOf(iCodigo) });
		boolean lFac = c.moveToFirst() && c.getString(0).startsWith("1");
		c.close();
		return lFac;
	}
}
