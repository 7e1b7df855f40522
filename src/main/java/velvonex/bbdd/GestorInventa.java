/*
 * Works on the Inventa table. siguienteID gives MAX(fiInv_Ind)+1, or 1 when empty. leeInventa
 * loads the first row for an article and variant into an Inventa, or returns null. HayLineas
 * reports whether any row exists.
 */
package velvonex.bbdd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import velvonex.beans.Inventa;
import velvonex.beans.MdShared;

public class GestorInventa 
{
	private SQLiteDatabase bd;

	public GestorInventa(SQLiteDatabase db) 
	{
		bd = db;
	}
	
	public int siguienteID() throws android.database.SQLException 
	{
		int iID = 0;
		
		String sql = "SELECT MAX(fiInv_Ind) FROM Inventa";
		Cursor dbCursor = bd.rawQuery(sql, null);
		if (dbCursor.moveToFirst()) {
			iID = dbCursor.getInt(0);
			dbCursor.close();
		}
		iID = iID + 1;
		
		return (iID); 
	}	
	
	public Inventa leeInventa(String cArt, int iPress) throws android.database.SQLException 
	{
		String sql = "SELECT * FROM INVENTA WHERE fcInvArti = ? AND fiInvPress = " + iPress;
		

		Inventa InvTmp = null;
		Cursor dbCursor = null;
		// cArt goes through MdShared.LPAD with width 15 before binding, so fcInvArti is compared
		// against that form, not the raw code.
		dbCursor = bd.rawQuery(sql, new String[] { String.valueOf(MdShared.LPAD(cArt, 15)) });

		if (dbCursor.moveToFirst()) 
		{
			// Positional columns of SELECT *: int, text, int, float, float, text.
			InvTmp = new Inventa(dbCursor.getInt(0), dbCursor.getString(1), dbCursor.getInt(2),
					dbCursor.getFloat(3), dbCursor.getFloat(4), dbCursor.getString(5));
			dbCursor.close();
			return (InvTmp);
		}

		dbCursor.close();
		return (null);
	}		
	
	public boolean HayLineas() throws android.database.SQLException 
	{
		// Saber si hay inventariados o no.
		String sql = "SELECT fcInvArti FROM Inventa";
		Cursor dbCursor = bd.rawQuery(sql, null);
		// moveToFirst is true only when the query returned at least one row.
		boolean bRet = dbCursor.moveToFirst();
		dbCursor.close();
		
		return (bRet); 
	}	
	
}
