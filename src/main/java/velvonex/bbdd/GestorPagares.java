/*
 * Copies the TmpPagCob rows of one entry number into Pagares under another entry number, giving
 * each copied row an fiPG_Ind one above the table's current maximum.
 */
package velvonex.bbdd;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

public class GestorPagares
{
    private SQLiteDatabase bd;

    public GestorPagares(SQLiteDatabase bd)
    {
        this.bd = bd;
    }

    /**
     * On an empty table MAX returns NULL, which getInt reads as 0, so the first ID is 1.
     */
    public int siguienteID() throws SQLException
    {
        Cursor cursor = bd.rawQuery("SELECT MAX(fiPG_Ind) FROM Pagares",null);
        int id = 0;
        if (cursor.moveToFirst()){
            id = cursor.getInt(0);
            cursor.close();
        }
        id++;
        return id;
    }

    public void GrabaPagares(int iYaApunte, int iNewApunte) throws SQLException
    {
        String strConsulta = "SELECT * FROM TmpPagCob WHERE TmpPagCob.fiTPCApunte  = " + String.format(Locale.getDefault(),"%d",iYaApunte);

        Cursor cursor = bd.rawQuery(strConsulta,null);

        if (cursor.moveToFirst())
        {
            // IndPlus runs again for each row, so it sees the row just inserted and the indices
            // rise by one per row.
            do {
                // The amount is rounded to two decimals; a locale with a comma decimal separator
                // gives 12,50, which is turned into 12.50 for SQL.
                String strInsert =  "INSERT INTO Pagares(fiPG_Ind, fiPGApunte, fcPGPagare, fcPGFecha, fdPGImp) VALUES (" +
                        String.format(Locale.getDefault(),"%d",IndPlus()) + "," + String.format(Locale.getDefault(),"%d",iNewApunte) + ",?,?," +
                        String.format(Locale.getDefault(),"%.2f",cursor.getFloat(4)).replace(",",".") + ")";

                bd.execSQL(strInsert, new Object[]{cursor.getString(2), cursor.getString(3)});

            }while(cursor.moveToNext());
        }

        cursor.close();
    }

    private int IndPlus() throws SQLException
    {
        Cursor cursor = bd.rawQuery("SELECT MAX(fiPG_Ind) FROM Pagares",null);
        int id = 0;
        if (cursor.moveToFirst()){
            id = cursor.getInt(0);
            cursor.close();
        }
        id++;
        return id;
    }
}
