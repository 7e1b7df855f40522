/*
 * Works on the INVTRZ table. siguienteID gives MAX(fiITrz_Ind)+1. LineaNEXT gives the next
 * fiTrzNum for one code and variant. HayTRZ tells whether that code and variant has any rows. The
 * variant is written zero-padded with %03d, so 5 appears as 005.
 */
package velvonex.bbdd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

public class GestorInventaTRZ 
{
	private SQLiteDatabase bd;

	public GestorInventaTRZ(SQLiteDatabase db) 
	{
		bd = db;
	}
	
	public int siguienteID() throws android.database.SQLException 
	{
		int iID = 0;
		
		String sql = "SELECT MAX(fiITrz_Ind) FROM InvTRZ";
		Cursor dbCursor = bd.rawQuery(sql, null);
		
		if (dbCursor.moveToFirst()) 
		{
			iID = dbCursor.getInt(0);
			dbCursor.close();
		}
		iID = iID + 1;
		
		return (iID); 
	}	
	
	public int LineaNEXT(String cCod, int iPress) throws android.database.SQLException 
	{
		Locale locale = Locale.getDefault();
		int iNext = 0;
		// Sorting fiTrzNum descending puts the highest number in the first row.
		String sql = "SELECT fiTrzNum FROM INVTRZ WHERE INVTRZ.fcTrzCodigo = ?"
				+ " AND INVTRZ.fiTrzPress = " + String.format(locale, "%03d", iPress)
				+ " ORDER BY fcTrzCodigo , fiTrzPress, fiTrzNum DESC ";
		Cursor dbCursor = bd.rawQuery(sql, new String[] { String.valueOf(cCod) });
		if (dbCursor.moveToFirst()) 
		{
			iNext = dbCursor.getInt(0);
		}
		dbCursor.close();
		
		// With numbers 1, 2 and 3 stored, the first row holds 3 and the result is 4. With no rows
		// the result is 1.
		return (iNext + 1); 
	}	
	
	public boolean HayTRZ(String cCod, int iPress) throws android.database.SQLException 
	{
		boolean bRet = false;
		Locale locale = Locale.getDefault();
		String sql = "SELECT fdTrzCan FROM INVTRZ WHERE INVTRZ.fcTrzCodigo = ? AND INVTRZ.fiTrzPress = " + String.format(locale, "%03d", iPress);
		
		Cursor dbCursor = bd.rawQuery(sql, new String[] { String.valueOf(cCod) });
		if (dbCursor.moveToFirst()) 
		{
			bRet = true;
			// Extra rows change nothing; the flag is already true.
			while (dbCursor.moveToNext())
			{
				bRet = true;
			}
		}
		
		dbCursor.close();
		
		return (bRet); 
	}		
	
}
