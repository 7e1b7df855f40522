/*
 * Reads column maxima from the Cobros table through the caller's database handle, for use as index
 * or entry numbers.
 */
package velvonex.bbdd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GestorCobros 
{
	private SQLiteDatabase bd;
	
	public GestorCobros(SQLiteDatabase db) 
	{
		bd = db;
	}	
	
	public int siguienteID() throws android.database.SQLException 
	{
		int iID = 0;
		String sql = "SELECT MAX(fiCob_Ind) FROM Cobros";
		Cursor dbCursor = bd.rawQuery(sql, null);
		if (dbCursor.moveToFirst()) {
			// Unlike sigApunteID, it adds no 1: the result is the current maximum, and 0 when the
			// table is empty.
			iID = dbCursor.getInt(0);
			dbCursor.close();
		}
		
		return (iID); 
	}	

	public int sigApunteID() throws android.database.SQLException 
	{
		int iID = 0;
		String sql = "SELECT MAX(fiCobApunte) FROM Cobros";
		Cursor dbCursor = bd.rawQuery(sql, null);
		if (dbCursor.moveToFirst()) {
			iID = dbCursor.getInt(0);
			dbCursor.close();
		}
		// With an empty table MAX is NULL, read as 0, so the result is 1.
		iID = iID + 1;		
		return (iID); 
	}		
}
