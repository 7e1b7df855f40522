/*
 * Writes rows of the WEBNOTAS table through a database handle supplied by the caller. Borrar looks
 * up a row by fiWNRegistro. If the row exists, it only sets fcWNAnula to '1' and stores
 * fiWNRegTera; if not, it inserts the full row under that registro. GrabaModificacion overwrites
 * the editable columns of one row. GrabaNuevo takes MAX(fiWNRegistro)+1 as the new registro and
 * inserts. Before binding, every write path turns dates from dd/mm/yyyy into yyyymmdd with
 * CambiarFecha and strips colons from times with CambiarHora.
 */
package velvonex.bbdd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GestorAvisosWeb 
{
	/**
	 * Owned by the caller; this class never opens or closes it.
	 */
	private final SQLiteDatabase bd;

	public GestorAvisosWeb(SQLiteDatabase db)
	{
		bd = db;
	}
	
	public void Borrar(int fiWNRegistro, int fiWNEmpresa, int fiWNDelegacion, String fcWNUsuario, String ffWNFecha, String ffWNHora, String fcWNTexto, String fcWNCliente, int fiWNDirEnvio, String fcWNColores, String fcWNAUsuario, String ffWNAFecha, String ffWNAHora, String fcWNAviso, String fcWNAdjunto, String fcWNLeido, String fcWNAnula, int fiWNRegTera) throws android.database.SQLException 
	{
		// Stays false when the lookup throws, because the exception is only printed, so a failed
		// SELECT leads to the INSERT branch.
		boolean bXiste = false;
		// The UPDATE branch has no placeholders, so it runs with this empty argument array.
		Object[] oArgs = new Object[0];
		
		String sql = "SELECT fiWNRegistro FROM WEBNOTAS WHERE fiWNRegistro = " + fiWNRegistro;
		try
		{
			Cursor dbCursor = bd.rawQuery(sql, null);
			if (dbCursor.moveToFirst()) 
			{
				bXiste = true;
				// Extra rows change nothing; the flag is already set.
				while (dbCursor.moveToNext()) 
				{
					bXiste = true;
				}
			}
			
			dbCursor.close();
		}
		catch(Exception e)
		{ e.printStackTrace(); }
		
		if(bXiste == true)
		{
			// For an existing row, every other parameter is ignored.
			sql = "UPDATE WEBNOTAS SET fcWNAnula = '1', fiWNRegTera = " + fiWNRegTera + " WHERE fiWNRegistro = " + fiWNRegistro ;
		}
		else
		{
	        // Runs only on the insert path. A null date or time throws NullPointerException. A
	        // non-blank date shorter than 10 characters makes CambiarFecha throw.
	        String cWNFecha = CambiarFecha(ffWNFecha);
	        String cWNAFecha = CambiarFecha(ffWNAFecha);
	        String cWNHora = CambiarHora(ffWNHora);
	        String cWNAHora = CambiarHora(ffWNAHora);
	        
			// Text values are bound as parameters
			sql = "INSERT INTO WEBNOTAS(fiWNEmpresa, fiWNDelegacion, fcWNUsuario, ffWNFecha, ffWNHora, fcWNTexto, fcWNCliente, fiWNDirEnvio, fcWNColores, fcWNAUsuario, ffWNAFecha, ffWNAHora, fcWNAviso, fcWNAdjunto, fiWNRegistro, fcWNLeido, fcWNAnula, fiWNRegTera) VALUES("
					+ fiWNEmpresa + "," 
					+ fiWNDelegacion + ","
					+ "?,?,?,?,?,"
					+ fiWNDirEnvio + ","
					+ "?,?,?,?,?,?,"
					+ fiWNRegistro + ","
					+ "?,?,"
					+ fiWNRegTera 
					+ ")";
			// Thirteen values, in the same order as the placeholders: user, date, time, text,
			// client, colours, A-user, A-date, A-time, aviso, attachment, leido, anula.
			// String.valueOf stores a null argument as the text "null". The A-time is kept only
			// when the converted A-date is non-blank; a blank A-date with "10:30" stores "".
			oArgs = new Object[] {
					String.valueOf(fcWNUsuario),
					cWNFecha,
					cWNHora,
					String.valueOf(fcWNTexto),
					String.valueOf(fcWNCliente),
					String.valueOf(fcWNColores),
					String.valueOf(fcWNAUsuario),
					cWNAFecha,
					(cWNAFecha.trim().equals("")?"":cWNAHora),
					String.valueOf(fcWNAviso),
					String.valueOf(fcWNAdjunto),
					String.valueOf(fcWNLeido),
					String.valueOf(fcWNAnula)
			};
		}
		
		// SQL errors are not caught here and reach the caller.
		bd.execSQL(sql, oArgs);
	}	
	
	/**
	 * Leaves company, delegation, user and the first date and time untouched. If no row has this
	 * fiWNRegistro, the UPDATE changes nothing and raises no error.
	 */
	public void GrabaModificacion(int fiWNRegistro, String fcWNTexto, String fcWNCliente, int fiWNDirEnvio, String fcWNColores, String fcWNAUsuario, String ffWNAFecha, String ffWNAHora, String fcWNAviso, String fcWNAdjunto, String fcWNLeido, String fcWNAnula, int fiWNRegTera) throws android.database.SQLException 
	{
        String cWNAFecha = CambiarFecha(ffWNAFecha);
        String cWNAHora = CambiarHora(ffWNAHora);

		String sql = "UPDATE WEBNOTAS SET "
				+ "fcWNTexto = ?"
				+ ", fcWNCliente =  ?"
				+ ", fiWNDirEnvio = " + fiWNDirEnvio + ","
				+ " fcWNColores = ?,"
				+ " fcWNAUsuario = ?,"
				+ " ffWNAFecha = ?," 
				+ " ffWNAHora = ?," 
				+ " fcWNAviso = ?,"
				+ " fcWNAdjunto = ?,"
				+ " fcWNLeido = ?,"
				+ " fcWNAnula = ?,"
				+ " fiWNRegTera = " + fiWNRegTera 
				+ " WHERE "
				+ "fiWNRegistro = " + fiWNRegistro;

		// Ten values, matching the ten placeholders from fcWNTexto to fcWNAnula in order. The same
		// blank-A-date rule as the insert drops the A-time.
		Object[] oArgs = new Object[] {
				String.valueOf(fcWNTexto),
				String.valueOf(fcWNCliente),
				String.valueOf(fcWNColores),
				String.valueOf(fcWNAUsuario),
				cWNAFecha,
				(cWNAFecha.trim().equals("")?"":cWNAHora),
				String.valueOf(fcWNAviso),
				String.valueOf(fcWNAdjunto),
				String.valueOf(fcWNLeido),
				String.valueOf(fcWNAnula)
		};

		bd.execSQL(sql, oArgs);
	}	
	
	
	
	public void GrabaNuevo(int fiWNEmpresa, int fiWNDelegacion, String fcWNUsuario, String ffWNFecha, String ffWNHora, String fcWNTexto, String fcWNCliente, int fiWNDirEnvio, String fcWNColores, String fcWNAUsuario, String ffWNAFecha, String ffWNAHora, String fcWNAviso, String fcWNAdjunto, String fcWNLeido, String fcWNAnula, int fiWNRegTera) throws android.database.SQLException 
	{
		// Ultimo registro
		int iWNRegistro = 0;
        String sql = "";
        
		try
		{
			// MAX yields one row. On an empty table it is NULL, which getInt reads as 0, so the
			// first note gets registro 1. If the query throws, iWNRegistro stays 0.
			sql = "SELECT MAX(fiWNRegistro) FROM WEBNOTAS order by fiWNRegistro;";
			
			Cursor dbCursor = bd.rawQuery(sql, null);
			if (dbCursor.moveToFirst()) 
			{
				iWNRegistro = 0;
				// Runs once, since MAX returns a single row.
				do 
				{
					iWNRegistro = dbCursor.getInt(0) + 1;
				} 
				while (dbCursor.moveToNext());
			}
			
			dbCursor.close();
		}
		catch(Exception e)
		{ e.printStackTrace(); }

        String cWNFecha = CambiarFecha(ffWNFecha);
        String cWNAFecha = CambiarFecha(ffWNAFecha);
        String cWNHora = CambiarHora(ffWNHora);
        String cWNAHora = CambiarHora(ffWNAHora);
        
		// Text values are bound as parameters
		sql = "INSERT INTO WEBNOTAS(fiWNEmpresa, fiWNDelegacion, fcWNUsuario, ffWNFecha, ffWNHora, fcWNTexto, fcWNCliente, fiWNDirEnvio, fcWNColores, fcWNAUsuario, ffWNAFecha, ffWNAHora, fcWNAviso, fcWNAdjunto, fiWNRegistro, fcWNLeido, fcWNAnula, fiWNRegTera) VALUES("
				+ fiWNEmpresa + "," 
				+ fiWNDelegacion + ","
				+ "?,?,?,?,?,"
				+ fiWNDirEnvio + ","
				+ "?,?,?,?,?,?,"
				+ iWNRegistro + ","
				+ "?,?,"
				+ fiWNRegTera 
				+ ")";
		// Same thirteen-value order as in Borrar; it must match the placeholder sequence of the
		// INSERT above.
		Object[] oArgs = new Object[] {
				String.valueOf(fcWNUsuario),
				cWNFecha,
				cWNHora,
				String.valueOf(fcWNTexto),
				String.valueOf(fcWNCliente),
				String.valueOf(fcWNColores),
				String.valueOf(fcWNAUsuario),
				cWNAFecha,
				(cWNAFecha.trim().equals("")?"":cWNAHora),
				String.valueOf(fcWNAviso),
				String.valueOf(fcWNAdjunto),
				String.valueOf(fcWNLeido),
				String.valueOf(fcWNAnula)
		};
		
		// Insert errors are printed and then passed on to the caller.
		try
		{
			bd.execSQL(sql, oArgs);
		}
		catch (Exception e) 
        {
            System.err.println("Error occured: " + e.getMessage());
            e.printStackTrace();
            throw e;
		}
	}

	/**
	 * Removes every colon: "09:45" becomes "0945" and "09:45:30" becomes "094530". Blank or
	 * whitespace-only input gives "", and null throws.
	 */
	private String CambiarHora(String cHora)
	{
		String cRet;

		if(!cHora.trim().equals(""))
		{ cRet = cHora.replace(":", ""); }
		else
		{ cRet = ""; }
		
		return cRet;
	}

	/**
	 * Takes the year from characters 6–9, the month from 3–4 and the day from 0–1. Any separator
	 * works, but non-blank input shorter than 10 characters throws
	 * StringIndexOutOfBoundsException.
	 */
	private String CambiarFecha(String cFecha)
	{
		String cRet;

		// dd/mm/yyyy -> yyyymmdd
		if(!cFecha.trim().equals(""))
		{ cRet = cFecha.substring(6, 10) + cFecha.substring(3, 5) + cFecha.substring(0, 2); }
		else
		{ cRet = ""; }

		return cRet;
	}
}
