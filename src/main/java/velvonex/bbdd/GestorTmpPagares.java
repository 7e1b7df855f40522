package velvonex.bbdd;

import android.database.sqlite.SQLiteDatabase;

import velvonex.beans.MdShared;

/**
 * The pagarés typed in for one payment (TmpPagares), before they are given an apunte.
 */
public class GestorTmpPagares
{
	private SQLiteDatabase bd;

	public GestorTmpPagares(SQLiteDatabase db)
	{
		bd = db;
	}

	public void Acerado()
	{
		bd.execSQL("DELETE FROM TmpPagares");
	}

	/**
	 * Total of the pagarés, rounded to 2 decimals like the amount it is compared with.
	 */
	public float Acumulado()
	{
		return MdShared.Redondea((float) LeeBD.decimal(bd, "SELECT SUM(fdTPImp) FROM TmpPagares"), 2);
	}

	public boolean Hay()
	{
		return LeeBD.hay(bd, "SELECT fiTPTmp_Ind FROM TmpPagares");
	}
}
