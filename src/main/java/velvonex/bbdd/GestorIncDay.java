/*
 * Works on the IncDay table. siguienteID gives the next fiDayOrd, HayInci tells whether any row
 * exists, and leeIncDay loads one row by fiDayOrd into an IncDay, or null.
 */
package velvonex.bbdd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import velvonex.beans.IncDay;

public class GestorIncDay 
{
	private SQLiteDatabase bd;
	
	public GestorIncDay(SQLiteDatabase db) 
	{
		bd = db;
	}

	public int siguienteID() throws android.database.SQLException 
	{
		int iID = 0;
		
		String sql = "SELECT MAX(fiDayOrd) FROM IncDay";
		Cursor dbCursor = bd.rawQuery(sql, null);
		if (dbCursor.moveToFirst()) {
			iID = dbCursor.getInt(0);
			dbCursor.close();
		}
		// An empty table gives MAX NULL, read as 0, so the first order number is 1. With orders 1
		// to 4 present, the result is 5.
		iID = iID + 1;
		
		return (iID); 
	}	
	
	public boolean HayInci() throws android.database.SQLException 
	{
		boolean bRet = false;
		String sql = "SELECT fiDayOrd FROM IncDay";
		Cursor dbCursor = bd.rawQuery(sql, null);
		if (dbCursor.moveToFirst()) {
			// One row is enough; the rest are not read.
			bRet	= true;
			dbCursor.close();
		}
		
		return (bRet); 
	}	
	
	public IncDay leeIncDay(int iNum) throws android.database.SQLException 
	{
		String sql = "SELECT * FROM IncDay WHERE IncDay.fiDayOrd  = "
				+ iNum;

		IncDay deTmp = null;
		Cursor dbCursor = null;
		dbCursor = bd.rawQuery(sql, null);

		if (dbCursor.moveToFirst()) 
		{
			// Nine positional columns of SELECT *: int, int, text, text, float, float, text, text,
			// int. They must stay in this table order.
			deTmp = new IncDay(dbCursor.getInt(0), dbCursor.getInt(1), dbCursor.getString(2), 
					dbCursor.getString(3), dbCursor.getFloat(4), dbCursor.getFloat(5), 
					dbCursor.getString(6), dbCursor.getString(7), dbCursor.getInt(8));
			dbCursor.close();
			return (deTmp);
		}

		dbCursor.close();
		return (null);
	}			
}
