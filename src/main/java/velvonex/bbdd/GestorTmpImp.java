/*
 * Keeps a scratch print table, TmpImp, in the given SQLite database. Acera clears it, GrabaTmp
 * appends one line at a time, and GrabaLote adds a lot header row only when that lot is not yet
 * present. Each insert takes its index as the current maximum fiImp_Ind plus one, so rows are
 * numbered in insertion order. CuentaLotes counts every row, lines and headers alike.
 */
package velvonex.bbdd;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

public class GestorTmpImp {

    /**
     * Database handle supplied by the caller; this class neither opens nor closes it.
     */
    private SQLiteDatabase bd;
	
	public GestorTmpImp(SQLiteDatabase bd)
	{
		this.bd = bd;
	}

	/**
	 * Empties the whole table. Any failure is printed and swallowed, so callers get no exception
	 * from the delete.
	 */
	public void Acera() throws SQLException
	{
        try {
            bd.delete("TmpImp", null, null);
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    //Formar la Tabla Tempral de Impresión
	public void GrabaTmp(String cTip, int iLin, String cCond, String cTx, String cT1, String cT2, String cT3, String cT4,
				String cT5, String cT6, String cT7, String cT8, String cT9, float dImp) throws SQLException
	{

        // MAX on an empty table still returns one row holding NULL, so moveToFirst succeeds. The
        // next index is the maximum plus one, e.g. 7 becomes 8.
        String consulta="SELECT MAX(fiImp_Ind) FROM TmpImp";
        Cursor c = bd.rawQuery(consulta,null);
        int iInd = 0;
        if(c.moveToFirst())
        {
            iInd = c.getInt(0);
            c.close();
        }
        iInd++;


		// The line number is zero-padded, e.g. 5 becomes 005, which SQL reads as the number 5. The
		// amount is printed with six decimals. Replacing the comma keeps a decimal-comma locale
		// valid SQL, e.g. 12,500000 becomes 12.500000.
		String query ="INSERT INTO TmpImp(fiImp_Ind, fcImpTip, fiImpLin, fcImpCond, fcImpTx, fcImpT1, fcImpT2, fcImpT3, " +
				"fcImpT4, fcImpT5, fcImpT6, fcImpT7, fcImpT8, fcImpT9, fdImpo) " +
				"VALUES ("	+ String.format(Locale.getDefault(), "%d", iInd) + ","
							+ "?," + String.format(Locale.getDefault(), "%03d", iLin)  + ",?,?,?,?,?,?,?,?,?,?,?, "
							+ String.format(Locale.getDefault(), "%f", dImp).replace(",",".") + ")";


		bd.execSQL(query, new Object[]{cTip, cCond, cTx, cT1, cT2, cT3, cT4, cT5, cT6, cT7, cT8, cT9});
	}

	public void GrabaLote(String cLote) throws SQLException
	{

        // Only the first matching row's index is read. A non-zero index means the lot already has
        // a row, and nothing is inserted.
        String consulta="SELECT fiImp_Ind FROM TmpImp WHERE fcImpTip = ?";
        Cursor c = bd.rawQuery(consulta, new String[]{String.valueOf(cLote)});
        int maxInd = 0;
        if(c.moveToFirst())
        {
            maxInd = c.getInt(0);
            c.close();
        }
        if (maxInd == 0 ){
            consulta="SELECT MAX(fiImp_Ind) FROM TmpImp";
            c = bd.rawQuery(consulta,null);
            if(c.moveToFirst())
            {
                maxInd = c.getInt(0);
                c.close();
            }
            maxInd++;

            String query ="INSERT INTO TmpImp(fiImp_Ind, fcImpTip, fiImpLin, fcImpCond, fcImpTx, fcImpT1, fcImpT2, fcImpT3, " +
                    "fcImpT4, fcImpT5, fcImpT6, fcImpT7, fcImpT8, fcImpT9, fdImpo) " +
                    "VALUES ("	+ String.format(Locale.getDefault(), "%d", maxInd) + ","
                    + "?," + String.format(Locale.getDefault(), "%03d", 0)  + "," + "'','','','','','','','','','','', "
                    + String.format(Locale.getDefault(), "%f", 0.0).replace(",",".") + ")";
            bd.execSQL(query, new Object[]{cLote});
        }
	}

    public int CuentaLotes() throws SQLException
    {
        int iResp = 0;
        String sqlTemp = "SELECT fiImp_Ind FROM TmpImp";
        Cursor cur = bd.rawQuery(sqlTemp, null);

        if(cur.moveToFirst()){
            do {
                iResp++;
            }while(cur.moveToNext());
        }
        cur.close();
        return iResp;
    }

}
