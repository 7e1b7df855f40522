/*
 * Fills the same TmpImp print table as a wider variant with thirteen text columns plus the
 * grouping fields fiAgru, fiDecican and fcAgru. Acera clears it, and GrabaTmp appends a line
 * indexed one past the current maximum fiImp_Ind. GrabaLote adds a lot header only when no row
 * with a non-zero index carries that lot in fcImpTip. CuentaLotes counts every row.
 */
package velvonex.bbdd;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

public class GestorTmpImpInv {

    private SQLiteDatabase bd;
	
	public GestorTmpImpInv(SQLiteDatabase bd)
	{
		this.bd = bd;
	}


	/**
	 * Deletes every row of TmpImp. Errors are printed and not rethrown.
	 */
	public void Acera() throws SQLException
	{
        try {
            bd.delete("TmpImp", null, null);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

	public void GrabaTmp(String cTip, int iLin, String cCond, String cTx, String cT1, String cT2, String cT3, String cT4,
				String cT5, String cT6, String cT7, String cT8, String cT9, String cT10, String cT11, String cT12, String cT13,
                float dImp, int iAgru, int idecican, String pcAgru) throws SQLException
	{

        // The new index is MAX(fiImp_Ind) plus one; with rows up to 12, the line gets 13.
        String consulta="SELECT MAX(fiImp_Ind) FROM TmpImp";
        Cursor c = bd.rawQuery(consulta,null);
        int iInd = 0;
        if(c.moveToFirst())
        {
            iInd = c.getInt(0);
            c.close();
        }
        iInd++;


		// The bound array must follow the placeholders: tip, cond, tx and T1 to T13 fill the first
		// sixteen, and pcAgru fills the last. In between, the amount, iAgru and idecican are
		// written as literals. The amount uses six decimals with any decimal comma turned into a
		// point.
		String query ="INSERT INTO TmpImp(fiImp_Ind, fcImpTip, fiImpLin, fcImpCond, fcImpTx, fcImpT1, fcImpT2, fcImpT3, " +
				"fcImpT4, fcImpT5, fcImpT6, fcImpT7, fcImpT8, fcImpT9, fcImpT10, fcImpT11, fcImpT12, fcImpT13, fdImpo, " +
                "fiAgru, fiDecican, fcAgru) " +
				"VALUES ("	+ String.format(Locale.getDefault(), "%d", iInd) + ","
							+ "?," + String.format(Locale.getDefault(), "%03d", iLin)  + ",?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,"  +
                            String.format(Locale.getDefault(), "%f", dImp).replace(",",".") + "," + String.valueOf(iAgru) +
                            "," + String.valueOf(idecican) + ",?)";


		bd.execSQL(query, new Object[]{cTip, cCond, cTx, cT1, cT2, cT3, cT4, cT5, cT6, cT7, cT8, cT9, cT10, cT11, cT12,
                cT13, pcAgru});
	}

	public void GrabaLote(String cLote) throws SQLException
	{

        // A non-zero index on the first row with this lot in fcImpTip means the lot exists. Only
        // otherwise is a header appended.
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
                    "fcImpT4, fcImpT5, fcImpT6, fcImpT7, fcImpT8, fcImpT9, fcImpT10, fcImpT11, fcImpT12, fcImpT13, fdImpo, " +
                    "fiAgru, fiDecican, fcAgru) " +
                    "VALUES ("	+ String.format(Locale.getDefault(), "%d", maxInd) + ","
                    + "?," + String.format(Locale.getDefault(), "%03d", 0)  + "," + "'','','','','','','','','','','','','','','',"
                    + String.format(Locale.getDefault(), "%f", 0.0).replace(",",".") + ",0,0,'')";
            bd.execSQL(query, new Object[]{cLote});
        }
	}

    /**
     * Counts rows by stepping through the cursor, so header rows and lines are both included.
     */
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
