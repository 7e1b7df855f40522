package velvonex.bbdd;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

import velvonex.beans.TrasCab;

/**
 * Reads TrasCab header rows keyed by fiTrasNum.
 */
public class GestorTrasCAB {

    private SQLiteDatabase bd = null;

    public GestorTrasCAB (SQLiteDatabase myDb) {
        //Constructor
        bd= myDb;
    }

    /**
     * The next number is MAX(fiTrasNum) plus one. An empty table gives 1.
     */
    public int siguienteID() throws SQLException {
        int iID = 0;
        String vSQL = "SELECT MAX(fiTrasNum) FROM TrasCab";
        Cursor vCursor = bd.rawQuery(vSQL, null);
        if (vCursor.moveToFirst()) {
            iID = vCursor.getInt(0);
            vCursor.close();
        }
        iID = iID+1;
        return iID;
    }

    /**
     * Returns null when no header has this number.
     */
    public TrasCab leeCabReca(int iNum) throws SQLException
    {
        String vSQL;
        TrasCab m = null;

        vSQL = "SELECT * FROM TrasCab WHERE TrasCab.fiTrasNum = " + String.format(Locale.ROOT,"%03d", iNum);
        Cursor vCursor = bd.rawQuery(vSQL, null);
        if (vCursor.moveToFirst()){
            m = new TrasCab(
                    vCursor.getInt(0),
                    vCursor.getString(1),
                    vCursor.getInt(2),
                    vCursor.getInt(3),
                    vCursor.getString(4));
            vCursor.close();
        } else {
            vCursor.close();
            m=null;
        }
        return m;
    }

    /**
     * Returns 0 both when the header is missing and when fiTrasAlmaD is NULL.
     */
    public int leeAlamacen(int iNum) throws SQLException {
        String vSQL;
        int iAlma;

        iAlma=0;
        vSQL = "SELECT fiTrasAlmaD FROM TrasCab WHERE TrasCab.fiTrasNum = " + String.format(Locale.ROOT,"%03d", iNum);
        Cursor vCursor = bd.rawQuery(vSQL, null);
        if (vCursor.moveToFirst()) {
            iAlma = vCursor.getInt(0);
        }
        vCursor.close();
        return iAlma;
    }

    /**
     * Writes the header of a new reload: number, date, origin and destination warehouses, state
     * ("0" while it is open on the device).
     */
    public void GrabaCab(int iNum, String cFecha, int iAlmaO, int iAlmaD, String cEstado) throws SQLException {
        bd.execSQL("INSERT INTO TrasCab (fiTrasNum, fcTrasFecha, fiTrasAlmaO, fiTrasAlmaD, fcTrasEstado) VALUES (?,?,?,?,?)",
                new Object[]{iNum, cFecha, iAlmaO, iAlmaD, cEstado});
    }

    /**
     * The open reload (state "0") with the highest number, or 0 when there is none.
     */
    public int RecargaAbierta() throws SQLException {
        int iNum = 0;
        Cursor vCursor = bd.rawQuery("SELECT MAX(fiTrasNum) FROM TrasCab WHERE TRIM(fcTrasEstado) = '0'", null);
        if (vCursor.moveToFirst()) {
            iNum = vCursor.getInt(0);
        }
        vCursor.close();
        return iNum;
    }

    /**
     * The reload is prepared (state "1", as its lines' fcTralPreparada) once none of its lines is
     * left to prepare; it is then no longer the open one.
     */
    public void Preparada(int iNum) throws SQLException {
        bd.execSQL("UPDATE TrasCab SET fcTrasEstado = '1' WHERE fiTrasNum = ? AND NOT EXISTS (SELECT 1 FROM TrasLin"
                + " WHERE fiTralNum = ? AND TRIM(fcTralPreparada) = '0')", new Object[]{iNum, iNum});
    }

}
