/*
 * Only stores the database handle passed in; it runs no queries.
 */
package velvonex.bbdd;

import android.database.sqlite.SQLiteDatabase;

public class GestorCodBarr 
{
	private SQLiteDatabase bd;
	
	public GestorCodBarr(SQLiteDatabase db) 
	{
		bd = db;
	}	
}
