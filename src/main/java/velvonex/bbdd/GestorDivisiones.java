/*
 * Looks up one DIVISIONES row by fiDivCod and returns it as a Divisiones, or null when none
 * matches.
 */
package velvonex.bbdd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import velvonex.beans.Divisiones;

public class GestorDivisiones 
{
	private SQLiteDatabase bd;
	
	public GestorDivisiones(SQLiteDatabase db) 
	{
		bd = db;
	}
	
	public Divisiones leeDiv(int iCodigo) 
	{
		String sql = "SELECT * FROM DIVISIONES where fiDivCod= " + iCodigo;
		
		Cursor dbCursor = bd.rawQuery(sql, null);
		
		if (dbCursor.moveToFirst()) 
		{
			// Reads only the first row, by position: column 0 as the code and column 1 as the name
			// of SELECT *.
			Divisiones DivTmp = new Divisiones(dbCursor.getInt(0), dbCursor.getString(1));
			dbCursor.close();
			return(DivTmp);
		}
		else
		{
			dbCursor.close();
			return(null);
		}
	}

}
