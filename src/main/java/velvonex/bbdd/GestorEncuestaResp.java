package velvonex.bbdd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import velvonex.beans.EncuestasResp;

public class GestorEncuestaResp
{
	private final SQLiteDatabase bd;

	public GestorEncuestaResp(SQLiteDatabase db) 
	{
		bd = db;
	}	

	/**
	 * cCodEnc, cRuta and cDivision go into the SQL text unquoted, so they must be numeric strings.
	 * cCliente is trimmed and compared with the trimmed stored client, so padding on either side
	 * does not affect the match. A null cCliente throws.
	 */
	public EncuestasResp lee(String cCodEnc, String cRuta, String cCliente, String cDivision) 
	{
		String sql = "Select " +
				"fiEncRCodigo, " +			// 0 Codigo
				"fcEncRNombre, " +			// 1 Nombre
				"fiEncRRuta, " +			// 2 Codigo de la ruta 
				"fcEncRCliente, " + 		// 3 Codigo del Cliente
				"fiEncRDE, " +				// 4 Division del cliente
				"fcEncRPreg1Resp1, " +		// 5 Texto de la respuesta 1 de la pregunta 1.
				"fcEncRPreg1Resp2, " +		// 6 Texto de la respuesta 2 de la pregunta 1.
				"fcEncRPreg1Resp3, " +		// 7 Texto de la respuesta 3 de la pregunta 1.
				"fcEncRPreg1Resp4, " +		// 8 Texto de la respuesta 4 de la pregunta 1.
				"fcEncRPreg1Resp5, " +		// 9 Texto de la respuesta 5 de la pregunta 1.
				"fcEncRPreg2Resp1, " +		// 10 Texto de la respuesta 1 de la pregunta 2.
				"fcEncRPreg2Resp2, " +		// 11 Texto de la respuesta 2 de la pregunta 2.
				"fcEncRPreg2Resp3, " +		// 12 Texto de la respuesta 3 de la pregunta 2.
				"fcEncRPreg2Resp4, " +		// 13 Texto de la respuesta 4 de la pregunta 2.
				"fcEncRPreg2Resp5, " +		// 14 Texto de la respuesta 5 de la pregunta 2.
				"fcEncRPreg3Resp1, " +		// 15 Texto de la respuesta 1 de la pregunta 3.
				"fcEncRPreg3Resp2, " +		// 16 Texto de la respuesta 2 de la pregunta 3.
				"fcEncRPreg3Resp3, " +		// 17 Texto de la respuesta 3 de la pregunta 3.
				"fcEncRPreg3Resp4, " +		// 18 Texto de la respuesta 4 de la pregunta 3.
				"fcEncRPreg3Resp5  " +		// 19 Texto de la respuesta 5 de la pregunta 3.
				"From EncuestasResp " +
				
				"where " +
				"fiEncPCodigo = " + cCodEnc +								// Codigo de la encuesta.
				" AND fiEncRRuta = " + cRuta +								// Ruta del cliente
				" AND trim(fcEncRCliente) = ?" +							// Cliente
				" and fiEncRDE = " + cDivision;								// Division de empresa de la respuesta.
						
		Cursor dbCursor = bd.rawQuery(sql, new String[] { cCliente.trim() });
		
		EncuestasResp Resp = null;
		
		// Only the first matching row is used; null when none matches.
		if (dbCursor.moveToFirst()) 
		{
			Resp = new EncuestasResp(
					dbCursor.getInt(0),
					dbCursor.getString(1),
					dbCursor.getInt(2),
					dbCursor.getString(3),
					dbCursor.getInt(4),
					dbCursor.getString(5),
					dbCursor.getString(6),
					dbCursor.getString(7),
					dbCursor.getString(8),				
					dbCursor.getString(9),
					dbCursor.getString(10),
					
					dbCursor.getString(11),
					dbCursor.getString(12),
					dbCursor.getString(13),
					dbCursor.getString(14),
					dbCursor.getString(15),
					
					dbCursor.getString(16),
					
					dbCursor.getString(17),
					dbCursor.getString(18),
					dbCursor.getString(19)
					);
			dbCursor.close();
			return(Resp);
		}
		else
		{
			dbCursor.close();
			return(null);
		}
	}	

	
	/**
	 * Overwrites all fifteen answers of the matching response and sets fiEncRActualizada to 1. A
	 * null answer is stored as the text "null". cCodEnc, cRuta and cDivision are concatenated
	 * unquoted, as in lee.
	 */
	public void graba(String cCodEnc, String cRuta, String cCliente, String cDivision,
			String cPreg1Resp1, String cPreg1Resp2, String cPreg1Resp3, String cPreg1Resp4, String cPreg1Resp5,
			String cPreg2Resp1, String cPreg2Resp2, String cPreg2Resp3, String cPreg2Resp4, String cPreg2Resp5,
			String cPreg3Resp1, String cPreg3Resp2, String cPreg3Resp3, String cPreg3Resp4, String cPreg3Resp5
			)
	{
		
		String sql = "UPDATE EncuestasResp SET " + 
				" fiEncRActualizada = 1," +
				" fcEncRPreg1Resp1 = ?," +
				" fcEncRPreg1Resp2 = ?," +
				" fcEncRPreg1Resp3 = ?," +
				" fcEncRPreg1Resp4 = ?," +
				" fcEncRPreg1Resp5 = ?," +
				
				" fcEncRPreg2Resp1 = ?," +
				" fcEncRPreg2Resp2 = ?," +
				" fcEncRPreg2Resp3 = ?," +
				" fcEncRPreg2Resp4 = ?," +
				" fcEncRPreg2Resp5 = ?," +
				
				" fcEncRPreg3Resp1 = ?," +
				" fcEncRPreg3Resp2 = ?," +
				" fcEncRPreg3Resp3 = ?," +
				" fcEncRPreg3Resp4 = ?," +
				" fcEncRPreg3Resp5 = ?" +
				
				" where " +
				"fiEncRCodigo = " + cCodEnc +							// Codigo de la encuesta.
				" AND fiEncRRuta = " + cRuta +							// Ruta del cliente
				" AND trim(fcEncRCliente) = ?" +						// Cliente
				" and fiEncRDE = " + cDivision;	// Division de empresa de la respuesta.

		// Bound in placeholder order: the fifteen answers first, then the trimmed client for the
		// WHERE clause.
		Object[] oArgs = new Object[] {
				String.valueOf(cPreg1Resp1), String.valueOf(cPreg1Resp2), String.valueOf(cPreg1Resp3), String.valueOf(cPreg1Resp4), String.valueOf(cPreg1Resp5),
				String.valueOf(cPreg2Resp1), String.valueOf(cPreg2Resp2), String.valueOf(cPreg2Resp3), String.valueOf(cPreg2Resp4), String.valueOf(cPreg2Resp5),
				String.valueOf(cPreg3Resp1), String.valueOf(cPreg3Resp2), String.valueOf(cPreg3Resp3), String.valueOf(cPreg3Resp4), String.valueOf(cPreg3Resp5),
				cCliente.trim()
		};

		// Errors are printed and swallowed, so a failed or unmatched update is silent to the
		// caller.
		try
		{
			bd.execSQL(sql, oArgs);
		} 
		catch (Exception e) 
        {
            System.err.println("Error occured: " + e.getMessage());
            e.printStackTrace();
		}
		
	
	}
		
}
