package velvonex.bbdd;

import android.database.sqlite.SQLiteDatabase;

/**
 * The lots read for the article being prepared (TmpONE).
 */
public class GestorTmpONE
{
	private SQLiteDatabase bd;

	public GestorTmpONE(SQLiteDatabase db)
	{
		bd = db;
	}

	public void Acerado()
	{
		bd.execSQL("DELETE FROM TmpONE");
	}
}
