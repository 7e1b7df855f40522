/*
 * Deletes every TrasEnv line of one reload number through the database given to the constructor;
 * no matching rows is not an error.
 */
package velvonex.bbdd;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

public class GestorTrasENV {

    private final SQLiteDatabase bd;

    public GestorTrasENV (SQLiteDatabase myDb) {
        //Constructor
        bd= myDb;
    }

    public void BorraLineas(int iRecarga) throws SQLException {
        String vSQL;

        vSQL = "DELETE FROM TrasEnv WHERE TrasEnv.fiTravNum = " + String.format(Locale.getDefault(),"%d", iRecarga);
        bd.execSQL(vSQL);
    }


}//FIN GestorTrasENV_
