/*
 * Manages TmpINV, a scratch list of article and presentation pairs in the given SQLite database.
 * ActuTmp adds a pair with its description only when absent, GrabarLin records a pair with a count
 * in INVCan, BorrarArt removes a pair, and Acerado empties the table. Hay, HayART, HayFalta and
 * contarReg only read. Hay and HayART report whether any row exists, HayFalta formats the first
 * row as text, and contarReg returns the row count.
 */
package velvonex.bbdd;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import java.util.Locale;

public class GestorTmpInv {

    private SQLiteDatabase bd;
	
	public GestorTmpInv(SQLiteDatabase bd)
	{
		this.bd = bd;
	}
	
	
	
	/**
	 * Errors from the delete are printed and swallowed.
	 */
	public void Acerado() throws SQLException
	{
        try {
            bd.delete("TmpINV", null, null);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
	
	
	public boolean Hay() throws SQLException
	  {
		 

		    String sqlTemp = "SELECT INVArt FROM TmpINV";
		    
		    Cursor c = bd.rawQuery(sqlTemp, null);
		    
		    if(c.moveToFirst()){
                c.close();
		    	return true;
		    }
		    else{
		    	c.close();
		    	return false;   //no hay filas
		    }
	}	
	
	
	/**
	 * Returns an empty string when the table is empty. Otherwise it returns the first row as
	 * article, slash, three-digit presentation, four spaces and the trimmed description, e.g.
	 * A12/005    Blue box.
	 */
	public String HayFalta() throws SQLException
	{
		 

		    String sqlTemp = "SELECT INVArt, INVPress, INVDes FROM TmpINV";
		    String cDevo = "";
		     
		    
		    Cursor c = bd.rawQuery(sqlTemp, null);
		        
		    if(c.moveToFirst()){
		    	
		    	cDevo =c.getString(0) + "/" + String.format(Locale.getDefault(), "%03d", c.getInt(1)) + "    " + c.getString(2).trim();
		    	
                c.close();
		    	
		    }
		    else
		    {
		    	cDevo = "";
		    	c.close();
		    }
		    return cDevo;
	   
	}
	
	
	

	
	public void ActuTmp(String cArti, int iPres, String cDes) throws SQLException
	{
		boolean bEsta = false;
		// The presentation is written as a zero-padded literal, e.g. 5 as 005, which SQL compares
		// as the number 5. A row is inserted only when no row holds the same article and
		// presentation, so repeated calls leave one row.
		String sqlTemp = "SELECT * FROM TmpINV WHERE TmpINV.INVArt = ? "
							+ "AND TmpINV.INVPress = " + String.format(Locale.getDefault(), "%03d", iPres);
		
		Cursor mCursor =	bd.rawQuery(sqlTemp, new String[]{String.valueOf(cArti)})
									;	
		
		try{
			if(mCursor.moveToFirst()){
				do{
					bEsta = true;
				}while(mCursor.moveToNext());
			}
	
			mCursor.close();
		
		
			if(bEsta == false){
				String xSQL = "INSERT INTO TmpINV(INVArt, INVPress, INVDes) "
								+ "VALUES (?," + String.format(Locale.getDefault(), "%03d", iPres) + ", ?)";
	
				bd.execSQL(xSQL, new Object[]{cArti, cDes});

			}
		}catch(Exception ex){
            // A failure closes the cursor and is not reported to the caller.
            mCursor.close();
		}
				
		
	}

	public void GrabarLin(String cArti, int iPres, Activity activity) throws SQLException
	{
		int iCan = 0;

		try{
            // COUNT yields one row even with no matches, so iCan is the number of existing rows
            // plus one.
            String correo="Select COUNT (INVArt) FROM TmpINV WHERE INVArt = ? AND INVPress = " + iPres;
            Cursor c = bd.rawQuery(correo, new String[]{String.valueOf(cArti)});

            if(c.moveToFirst())
            {
                iCan= (c.getInt (0))+1;
            }
            else{
                iCan=1;
            }
            c.close();

            // With no existing row, iCan is 1 and a row is inserted with INVCan 1. Otherwise
            // INVCan of the matching rows is set to iCan as text. Any error shows a short toast on
            // the activity instead of throwing.
            if (iCan != 1){
                String query = "UPDATE TmpINV SET " +
                        " INVCan = " + "'" + String.valueOf(iCan) + "' WHERE INVArt = ? AND INVPress = " + iPres;
                bd.execSQL(query, new Object[]{cArti});

            }
            else{

                String query = "INSERT INTO TmpINV(INVArt, INVPress, INVCan) "
                        + "VALUES (?," + String.format(Locale.getDefault(), "%03d", iPres) + "," + iCan + ")";

                bd.execSQL(query, new Object[]{cArti});
            }
        }catch(Exception ex){
            Toast toast1 = Toast.makeText(activity, "GrabarLin", Toast.LENGTH_SHORT);
            toast1.show();
        }

	 }
	
	
	public boolean HayART() throws SQLException
	{
		boolean bHay = false;
		  String sqlTemp = "SELECT * FROM TmpINV";
		    Cursor c = bd.rawQuery(sqlTemp, null);
		    if(c.moveToFirst()){
		    	bHay = true;
		    }
		    else{
		    	bHay = false;  // no hay filas
		    }
	    c.close();
	    return bHay;
	}
	
	public void BorrarArt(String cArt, int iPres)
	{
		// Both sides are trimmed, so article codes padded with spaces still match.
		String sSql = "DELETE FROM TmpINV WHERE TRIM(INVArt) = ? "
				+ "AND INVPress = " + iPres;
		
	
		bd.execSQL(sSql, new Object[]{cArt.trim()});
		
	}
	
	public int contarReg(){
		int cont=0;
		String sqlcon = "SELECT INVArt FROM TmpINV";
	    
	    Cursor c = bd.rawQuery(sqlcon, null);

	    // The row count comes from the cursor's getCount rather than from stepping through rows.
	    cont = c.getCount();
	    c.close();
	    
	    return cont;

	}

}
