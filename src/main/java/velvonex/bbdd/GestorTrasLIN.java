/*
 * Reads and writes the lines of a reload in TrasLin, keyed by reload number fiTralNum and line
 * number fiTralLin. GrabaLinea inserts a line with the next fiTral_Ind from siguienteID and
 * fcTralPreparada set to '0'. Preparar and PreparadoTRZ later set that flag to '1', which
 * GestorTrasCAB.Preparada checks before closing the reload. The other methods read one line, test
 * whether a reload has lines, or give its next line value or the sign of its quantity.
 */
package velvonex.bbdd;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

import velvonex.beans.TrasLin;

public class GestorTrasLIN {

    private SQLiteDatabase bd = null;

    public GestorTrasLIN (SQLiteDatabase myDb) {
        //Constructor
        bd= myDb;
    }

    /**
     * Returns one more than the highest fiTral_Ind; an empty table gives NULL, read as 0, so the
     * result is 1.
     */
    public int siguienteID() throws SQLException {
        int iID = 0;
        String vSQL = "SELECT MAX(fiTral_Ind) FROM TrasLin";
        Cursor vCursor = bd.rawQuery(vSQL, null);
        if (vCursor.moveToFirst()) {
            iID = vCursor.getInt(0);
            vCursor.close();
        }
        iID = iID + 1;
        return iID;
    }

    /**
     * Returns the line with this reload and line number, or null. Its 58 columns are passed by
     * position, so the TrasLin constructor must follow the table's column order.
     */
    public TrasLin leeTrasLin(int iNum, int iLinea)
    {
        String vSQL;
        TrasLin m = null;

        vSQL = "SELECT * FROM TrasLin WHERE TrasLin.fiTralNum = " + String.format(Locale.getDefault(),"%d", iNum) +
                    " AND TrasLin.fiTralLin = " + String.format(Locale.getDefault(),"%03d", iLinea);
        Cursor vCursor = bd.rawQuery(vSQL, null);
        //Si el resultado contiene datos entonces es que la linea existe
        if (vCursor.moveToFirst()){
            m = new TrasLin(
                    vCursor.getInt(0),
                    vCursor.getInt(1),
                    vCursor.getInt(2),
                    vCursor.getString(3),
                    vCursor.getInt(4),
                    vCursor.getString(5),
                    vCursor.getFloat(6),
                    vCursor.getFloat(7),
                    vCursor.getInt(8),
                    vCursor.getFloat(9),
                    vCursor.getFloat(10),
                    vCursor.getFloat(11),
                    vCursor.getFloat(12),
                    vCursor.getFloat(13),
                    vCursor.getFloat(14),
                    vCursor.getFloat(15),
                    vCursor.getFloat(16),
                    vCursor.getFloat(17),
                    vCursor.getFloat(18),
                    vCursor.getFloat(19),
                    vCursor.getFloat(20),
                    vCursor.getFloat(21),
                    vCursor.getFloat(22),
                    vCursor.getFloat(23),
                    vCursor.getFloat(24),
                    vCursor.getString(25),
                    vCursor.getString(26),
                    vCursor.getInt(27),
                    vCursor.getFloat(28),
                    vCursor.getString(29),
                    vCursor.getFloat(30),
                    vCursor.getString(31),
                    vCursor.getInt(32),
                    vCursor.getFloat(33),
                    vCursor.getString(34),
                    vCursor.getFloat(35),
                    vCursor.getString(36),
                    vCursor.getInt(37),
                    vCursor.getFloat(38),
                    vCursor.getString(39),
                    vCursor.getFloat(40),
                    vCursor.getString(41),
                    vCursor.getInt(42),
                    vCursor.getFloat(43),
                    vCursor.getString(44),
                    vCursor.getFloat(45),
                    vCursor.getString(46),
                    vCursor.getInt(47),
                    vCursor.getFloat(48),
                    vCursor.getString(49),
                    vCursor.getFloat(50),
                    vCursor.getString(51),
                    vCursor.getInt(52),
                    vCursor.getFloat(53),
                    vCursor.getString(54),
                    vCursor.getFloat(55),
                    vCursor.getString(56),
                    vCursor.getString(57));
            vCursor.close();
        } else {
            vCursor.close();
            m=null;
        }
        return m;
    }

    /**
     * Walks the reload's rows in fiTralLin order, keeps column 0 of the last row and adds one,
     * e.g. 4 gives 5; with no rows it returns 1.
     */
    public int LineaNEXT(int iRecarga) throws SQLException {
        int n = 0;

        String vSQL = "SELECT * FROM TrasLin WHERE TrasLin.fiTralNum = " + String.format(Locale.getDefault(),"%d", iRecarga) + " ORDER BY fiTralLin ";
        Cursor vCursor = bd.rawQuery(vSQL, null);
        if (vCursor.moveToFirst()){
            do {
                n = vCursor.getInt(0);
            } while(vCursor.moveToNext());
        }
        vCursor.close();
        return (n + 1);
    }

    /**
     * True when reload iNum has at least one line.
     */
    public boolean HayLineas(int iNum) throws SQLException {
        String vSQL;

        vSQL = "SELECT fiTralLin FROM TrasLin WHERE TrasLin.fiTralNum = " + String.format(Locale.getDefault(),"%d", iNum);
        Cursor vCursor = bd.rawQuery(vSQL, null);
        if (vCursor.moveToFirst()){
            vCursor.close();
            return true;
       } else {
            vCursor.close();
            return false;
       }
    }

    /**
     * Sign of the reload, taken from the first row the unordered query returns: '+' when its
     * fdTralCan is above 0, '-' when it is 0 or below, and an empty string when the reload has no
     * lines.
     */
    public String SignoRecarga(int iNum) throws SQLException {
        String vSQL;
        String cSigno;

        vSQL = "SELECT fdTralCan FROM TrasLin WHERE TrasLin.fiTralNum = " + String.format(Locale.getDefault(),"%d", iNum);
        Cursor vCursor = bd.rawQuery(vSQL, null);
        if (vCursor.moveToFirst()) {
            if (vCursor.getFloat(0) > 0){
                cSigno = "+";
            } else {
                cSigno = "-";
            }
        } else {
            cSigno = "";
        }
        vCursor.close();
        return cSigno;
    }

    /**
     * Marks one line as prepared, found by reload and line number.
     */
    public void Preparar(int iNumRec, int iLin) {
        String vSQL;

        vSQL = "UPDATE TRASLIN SET fcTralPreparada = '1' WHERE fiTralNum = " + iNumRec + " AND  fiTralLin = " + iLin;
        bd.execSQL(vSQL);
    }

    /**
     * Marks as prepared every line of the reload with this article and fiTralPress value, however
     * many there are.
     */
    public void PreparadoTRZ(int iNumRec, String cArt, int iPres) {
        String vSQL;

        vSQL = "UPDATE TRASLIN SET fcTralPreparada = '1' WHERE fcTralArti = ? AND  fiTralPress = " + iPres + " AND fiTralNum = " + iNumRec ;
        bd.execSQL(vSQL, new Object[]{cArt});
    }

    /**
     * Writes one line of reload iNum, not yet prepared. The quantity (positive loads the truck,
     * negative unloads it) goes also as the quantity without multiple.
     */
    public void GrabaLinea(int iNum, int iLin, String cArt, int iPres, float dCan, float dUnd, String cTipArt) {
        // siguienteID runs before the insert, so the index is the current maximum plus one;
        // fdTralCANLog is always written as 0.
        bd.execSQL("INSERT INTO TrasLin (fiTral_Ind, fiTralNum, fiTralLin, fcTralArti, fiTralPress, fdTralUnd,"
                + " fdTralCANLog, fdTralCANCsm, fdTralCan, fcTralTipArt, fcTralPreparada) VALUES (?,?,?,?,?,?,0,?,?,?,'0')",
                new Object[]{siguienteID(), iNum, iLin, cArt, iPres, dUnd, dCan, dCan, cTipArt});
    }

}//FIN GestorTrasLIN_
