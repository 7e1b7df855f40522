/*
 * Looks up FAMILIAS rows and returns the first match as a Familias, or null. leeFam filters by
 * code and division, while leeFam1 filters by code alone, so with several divisions it returns
 * whichever row the query yields first.
 */
package velvonex.bbdd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import velvonex.beans.Familias;

public class GestorFamilia
{
	private SQLiteDatabase bd;
	
	public GestorFamilia(SQLiteDatabase db) 
	{
		bd = db;
	}

	
	public Familias leeFam(int iCodigo, int iDivision) 
	{
		String sql = "SELECT * FROM FAMILIAS where fiFamCod= '" + iCodigo + "' and fiFamDiv=" + iDivision;
		Cursor dbCursor = null;

		dbCursor = bd.rawQuery(sql, null);
		
		if (dbCursor.moveToFirst()) 
		{
			// Positional mapping of SELECT *: int column 0, int column 1, text column 2.
			// Reordering the table columns changes what gets built.
			Familias FamTmp = new Familias(dbCursor.getInt(0), dbCursor.getInt(1), dbCursor.getString(2));
			dbCursor.close();
			return(FamTmp);
		}
		else
		{
			dbCursor.close();
			return(null);
		}
	}

	public Familias leeFam1(int iCodigo) 
	{
		String sql = "SELECT * FROM FAMILIAS where fiFamCod= '" + iCodigo + "'";
		Cursor dbCursor = null;

		dbCursor = bd.rawQuery(sql, null);
		
		if (dbCursor.moveToFirst()) 
		{
			Familias FamTmp = new Familias(dbCursor.getInt(0), dbCursor.getInt(1), dbCursor.getString(2));
			dbCursor.close();
			return(FamTmp);
		}
		else
		{
			dbCursor.close();
			return(null);
		}
	}
	
}
