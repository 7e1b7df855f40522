/*
 * Reads and writes DepoCli rows for a client and division. LeeInventario counts the client's rows
 * marked fiDepInventario = 1. GrabaNuevo inserts a row numbered MAX(fiDep_Ind)+1 with
 * fcDepAltaTerminal '1'. BorrarDepo deletes that client's rows whose article code is empty. The
 * declared java.sql.SQLException is never thrown by these bodies. Android's unchecked SQLException
 * can still come out of the first two methods.
 */
package velvonex.bbdd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;
import java.util.Locale;

public class GestorDepoCli 
{
	private final SQLiteDatabase bd;

	public GestorDepoCli(SQLiteDatabase db) 
	{
		this.bd = db;
	}	

	public boolean LeeInventario(String cCli, int iDE)  throws SQLException 
	{
		int iID = 0;
		String sql = "SELECT COUNT(fcDepCli) FROM DepoCli WHERE fcDepCli = ? and fiDepDE = " + iDE + " and fiDepInventario = 1";

		// String.valueOf turns a null client into the text "null" before binding.
		Cursor dbCursor = bd.rawQuery(sql, new String[] { String.valueOf(cCli) });
		if (dbCursor.moveToFirst()) 
		{
			iID = dbCursor.getInt(0);
		}
		dbCursor.close();
		
		// True for any count of one or more.
		return (iID != 0); 
	}	
	
	public void GrabaNuevo(String cCodCli, int iDepEmp, String cDepCodArt, int iDepVarianteExistente, String cDepNomArt, float fDepCantidad, float fDepFianza, float fDepCantidadAnterior, int iDepRegularizado, String cDepFecMov, int iDepEnviado, int iDepAgente, int iDepInventario) throws SQLException 
	{
		int iNumReg = 0;
		try
		{
			// An empty table gives MAX NULL, read as 0, so the index is 1. A failing query leaves
			// iNumReg at 0.
			String sql = "SELECT MAX(fiDep_Ind) FROM DepoCli order by fiDep_Ind;";
	
			Cursor dbCursor2 = bd.rawQuery(sql, null);
			if (dbCursor2.moveToFirst()) 
			{
				iNumReg = 0;
				do 
				{
					iNumReg = dbCursor2.getInt(0) + 1;
				} 
				while (dbCursor2.moveToNext());
			}
			
			dbCursor2.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// Text values are bound as parameters
		String sql = "INSERT INTO DEPOCLI(fiDep_Ind, fcDepCli, fiDepDE, fcDepArt, fiDepPress, fcDepNom, fdDepCan, fdDepFia, fdDepCanAnt, fiDepRegularizado, fcDepFecMov, fiDepEnviado, fiDepAgente, fiDepInventario, fcDepAltaTerminal) VALUES(" 
		+ iNumReg + ","
		+ "?,"
		+ String.format(Locale.getDefault(), "%03d", iDepEmp)
		+ ",?"
		+ "," + String.format(Locale.getDefault(), "%03d", iDepVarianteExistente)
		+ ",?"
		+ "," + fDepCantidad + ","
		+ fDepFianza + ","
		+ fDepCantidadAnterior + ","
		+ iDepRegularizado + ","
		+ "?,"
		+ iDepEnviado + ","
		+ iDepAgente + ","
		+ iDepInventario + ","
		+ "'1')";
		
		// Bound in placeholder order: client, article code, article name, movement date.
		bd.execSQL(sql, new Object[] {
				String.valueOf(cCodCli),
				String.valueOf(cDepCodArt),
				String.valueOf(cDepNomArt),
				String.valueOf(cDepFecMov)
		});
	}
	
	public void BorrarDepo(String cCli, int iDE) throws SQLException
	{
		try
		{
			// Matches only rows whose fcDepArt is exactly the empty string. Errors are printed and
			// swallowed, so the caller cannot tell a failed delete.
			String sql = "DELETE FROM DEPOCLI WHERE"
					+ " fcDepArt = '' and fcDepCli = ?"
					+ " AND fiDepDE = " + iDE;

			bd.execSQL(sql, new Object[] { String.valueOf(cCli) });
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
