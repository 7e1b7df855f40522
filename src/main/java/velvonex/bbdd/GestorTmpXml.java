/*
 * Keeps a working table, TmpXml, of rows keyed by article code, fiXmlPres value and lot, each
 * holding units, a quantity, an fdXmlSin amount and four date strings. Callers clear it with
 * Acerado, ask for the next index or line number, test for a lot, add amounts to an existing lot
 * with ReGrabaXmlTrz, or read a lot's summed quantity with leeTmpxml. GuardaCopiaX snapshots the
 * whole table into TmpXXml, and HayCopia and AceraCopia test and clear that snapshot. Recupera
 * merges the snapshot back into TmpXml and takes the restored amounts off the matching TmpXma
 * rows. All of these methods use the one SQLiteDatabase given to the constructor.
 */
package velvonex.bbdd;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

import velvonex.beans.MdShared;
import velvonex.beans.TmpXml;

public class GestorTmpXml {

    private SQLiteDatabase bd = null;

    public GestorTmpXml (SQLiteDatabase myDb) {
        //Constructor
        bd= myDb;
    }

    /**
     * Empties TmpXml with a delete that has no WHERE clause; any error is printed and swallowed,
     * so the caller is not told that rows may remain.
     */
    public void Acerado() throws SQLException {
        //Borra fisicamente toda la tabla
        try {
            bd.delete("TmpXml", null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns one more than the highest fiXml_Ind, e.g. 7 when the maximum is 6. On an empty table
     * MAX gives NULL, which getInt reads as 0, so the first index is 1.
     */
    public int siguienteID() throws SQLException {
        int iID = 0;
        String vSQL = "SELECT MAX(fiXml_Ind) FROM TmpXml";
        Cursor vCursor = bd.rawQuery(vSQL, null);
        if (vCursor.moveToFirst()) {
            iID = vCursor.getInt(0);
            vCursor.close();
        }
        iID = iID + 1;
        return iID;
    }

    /**
     * Gives the line number that the next row of this code and fiXmlPres value would take: it
     * counts the matching rows and adds one, so 3 existing rows give 4 and none gives 1.
     */
    public int NumLineaXml(String cCod, int iPres) throws SQLException {
        int n = 0;
        // The code is bound as a parameter, while iPres is written into the SQL text padded to
        // three digits, e.g. 7 as 007.
        String vSQL = "SELECT * FROM TmpXml WHERE TmpXml.fcXmlCodigo  = ?  AND TmpXml.fiXmlPres = " + String.format(Locale.getDefault(),"%03d", iPres);
        Cursor vCursor = bd.rawQuery(vSQL, new String[]{cCod});
        if (vCursor.moveToFirst()){
            do {
                n++;
            } while(vCursor.moveToNext());
        }
        vCursor.close();
        return (n + 1);
    }

    /**
     * True when at least one TmpXml row has this code, fiXmlPres value and lot; only the first row
     * is looked at.
     */
    public boolean HayLote(String cCod, int iPres, String cLote) throws SQLException {
        String vSQL = "SELECT * FROM TmpXml WHERE TmpXml.fcXmlCodigo  = ?  AND TmpXml.fiXmlPres = " + String.format(Locale.getDefault(),"%03d", iPres) + " AND TmpXml.fcXmlLote = ?";
        Cursor vCursor = bd.rawQuery(vSQL, new String[]{cCod, cLote});
        if (vCursor.moveToFirst()) {
            vCursor.close();
            return true;
        } else {
            vCursor.close();
            return false;
        }
    }

    /**
     * Adds the given units, quantity and fdXmlSin amount to the row of this article, fiXmlPres
     * value and lot; nothing is written when no such row exists. Units are stored with no decimals
     * and the other two values with iDeciCan decimals.
     */
    public void ReGrabaXmlTrz(String cArti, int iPres, float dUnd, float dCanti,String cLote, float dSin,int iDeciCan) throws SQLException {
        float dUnde, dCantid, dSino;

        String vSQL = "SELECT * FROM TmpXml WHERE TmpXml.fcXmlCodigo = ? AND TmpXml.fiXmlPres = " + String.format(Locale.getDefault(),"%03d", iPres) + " AND TmpXml.fcXmlLote = ?";
        Cursor vCursor = bd.rawQuery(vSQL, new String[]{cArti, cLote});
        if (vCursor.moveToFirst()) {
            do {
                dUnde = vCursor.getFloat(4);
                dCantid = vCursor.getFloat(5);
                dSino = vCursor.getFloat(11);
                // New values are the stored totals plus the deltas (columns 4, 5 and 11). For
                // example, stored 2 units and 1.50, with dUnd 1, dCanti 0.25 and iDeciCan 2, write
                // 3 and 1.75.
                vSQL = "UPDATE TmpXml SET fdXmlUnd = " + FloatToString(dUnde + dUnd, 0) +
                        ", fdXmlCan = " + FloatToString(dCantid + dCanti, iDeciCan)+
                        ", fdXmlSin = " + FloatToString(dSino + dSin, iDeciCan) +
                        " WHERE TmpXml.fcXmlCodigo = ?" +
                        "  AND TmpXml.fiXmlPres = " + iPres +
                        " AND TmpXml.fcXmlLote = ?";
                bd.execSQL(vSQL, new Object[]{cArti, cLote});
            } while (vCursor.moveToNext());
        }
        vCursor.close();
    }

    /**
     * With the default locale, String.format may use a comma as the decimal separator. It is
     * swapped for a dot so the text is a valid SQL number, e.g. 1.5 with two decimals formats as
     * 1,50 and becomes 1.50.
     */
    private String FloatToString(float dValor, int iDeci) {
        String cValor = String.format(Locale.getDefault(),"%." + iDeci + "f", dValor);
        return cValor.replace(",", ".");
    }

    /**
     * Replaces the backup table TmpXXml with a copy of every TmpXml row, index and line number
     * included, so that Recupera can merge it back later; iDeciCan sets the decimals kept for
     * quantity and fdXmlSin.
     */
    public void GuardaCopiaX(int iDeciCan) throws SQLException {
        String vSQL;

        try {
            // The backup is emptied first, so rows from an earlier snapshot are not kept.
            bd.delete("TmpXXml", null, null);
            vSQL = "SELECT * FROM TmpXml ";
            Cursor vCursor = bd.rawQuery(vSQL, null);
            if (vCursor.moveToFirst()) {
                do {
                    // Numeric columns 0, 2 to 5 and 11 are written into the SQL text; the code,
                    // the lot and the four date strings (columns 1 and 6 to 10) are bound as
                    // parameters in that order.
                    vSQL = "INSERT INTO TmpXXml(" +
                                "fiXXml_Ind, " +
                                "fcXXmlCodigo, " +
                                "fiXXmlPres, " +
                                "fiXXmlNum, " +
                                "fdXXmlUnd, " +
                                "fdXXmlCan, " +
                                "fcXXmlLote, " +
                                "fcXXmlFecCad, " +
                                "fcXXmlFecCon, " +
                                "fcXXmlFecEnv, " +
                                "fcXXmlFecFab, " +
                                "fdXXmlSin" +
                                    ") VALUES (" +
                                    String.format(Locale.getDefault(),"%d", vCursor.getInt(0)) + ", ?," +
                                    vCursor.getInt(2) + "," +
                                    vCursor.getInt(3) + "," +
                                    FloatToString(vCursor.getFloat(4),0) + "," +
                                    FloatToString(vCursor.getFloat(5),iDeciCan) + ",?,?,?,?,?," +
                                    FloatToString(vCursor.getFloat(11),iDeciCan) +
                                    ")";
                    bd.execSQL(vSQL, new Object[]{
                            vCursor.getString(1),
                            vCursor.getString(6),
                            vCursor.getString(7),
                            vCursor.getString(8),
                            vCursor.getString(9),
                            vCursor.getString(10)});
                } while (vCursor.moveToNext());
            }
            vCursor.close();
        } catch (Exception ex) {
            // A failure is printed and swallowed; rows inserted before it stay in TmpXXml.
            ex.printStackTrace();
        }
    }

    /**
     * True when TmpXXml holds at least one row, that is, when a snapshot exists to recover.
     */
    public boolean HayCopia() throws SQLException {
        String vSQL;

        vSQL = "SELECT fcXXmlCodigo FROM TmpXXml";
        Cursor vCursor = bd.rawQuery(vSQL, null);
        if (vCursor.moveToFirst()) {
            vCursor.close();
            return true;
        } else {
            vCursor.close();
            return false;
        }
    }

    /**
     * Empties the backup table; as in Acerado, errors are only printed.
     */
    public void AceraCopia() throws SQLException {
        //Borra fisicamente toda la tabla
        try {
            bd.delete("TmpXXml", null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * For each TmpXma row, every snapshot row with the same code and pres value is either added
     * onto the TmpXml row with the same lot or inserted as a new row. The total restored is then
     * subtracted from that TmpXma row.
     */
    public void Recupera(int iDeciCan) throws SQLException {
        String vSQL;
        int iID, iFila;
        float dCanti, dUnde, dSin;
        float dXCan, dXUnd, dXSin;

        try {
            // TmpXma columns used: 1 code, 2 pres value, 3 units, 4 quantity, 5 fdXmaSin.
            vSQL = "SELECT * FROM TmpXma ";
            Cursor vCursor = bd.rawQuery(vSQL, null);
            if (vCursor.moveToFirst()){
                iID=0;
                do {
                    // Totals restored for the current TmpXma row; they are reset for each row.
                    dCanti=0;
                    dUnde=0;
                    dSin=0;

                    vSQL = "SELECT * FROM TmpXXml WHERE TmpXXml.fcXXmlCodigo = ? AND TmpXXml.fiXXmlPres = " + vCursor.getInt(2);
                    Cursor zCursor = bd.rawQuery(vSQL, new String[]{vCursor.getString(1)});
                    if (zCursor.moveToFirst()){
                        do {
                            //Calculamos Fila
                            iFila=0;
                            // Line number for a possible insert: the matching TmpXml rows plus
                            // one. It is recounted on each pass, so successive inserts of the same
                            // code get consecutive numbers.
                            vSQL = "SELECT * FROM TmpXml WHERE TmpXml.fcXmlCodigo  = ?  AND TmpXml.fiXmlPres = " + String.format(Locale.getDefault(),"%03d", zCursor.getInt(2));
                            Cursor zzCursor = bd.rawQuery(vSQL, new String[]{zCursor.getString(1)});
                            if (zzCursor.moveToFirst()){
                                do {
                                    ++iFila;
                                } while(zzCursor.moveToNext());
                            }
                            ++iFila;
                            zzCursor.close();

                            //Calculamos Indice
                            vSQL = "SELECT MAX(fiXml_Ind) FROM TmpXml";
                            // The next index is taken from the current MAX on each pass, so each
                            // insert gets a fresh one; on an empty table NULL reads as 0 and iID
                            // becomes 1.
                            Cursor zzzCursor = bd.rawQuery(vSQL, null);
                            if (zzzCursor.moveToFirst()) {
                                iID = zzzCursor.getInt(0);
                            }
                            zzzCursor.close();
                            ++iID;

                            //Buscamos si un registro existe
                            vSQL = "SELECT * FROM TmpXml WHERE TmpXml.fcXmlCodigo  = ?" +
                                    "  AND TmpXml.fiXmlPres = " + String.format(Locale.getDefault(),"%03d", zCursor.getInt(2)) +
                                    " AND TmpXml.fcXmlLote = ?";
                            Cursor zzzzCursor = bd.rawQuery(vSQL, new String[]{zCursor.getString(1), zCursor.getString(6)});
                            // A row with the same code, pres value and lot exists, so the snapshot
                            // amounts are added onto it, as ReGrabaXmlTrz does.
                            if (zzzzCursor.moveToFirst()) {
                                dXUnd = zzzzCursor.getFloat(4);
                                dXCan = zzzzCursor.getFloat(5);
                                dXSin = zzzzCursor.getFloat(11);

                                dXUnd = dXUnd + zCursor.getFloat(4);
                                dXCan = dXCan + zCursor.getFloat(5);
                                dXSin = dXSin + zCursor.getFloat(11);

                                vSQL = "UPDATE TmpXml SET fdXmlUnd = " + FloatToString(dXUnd, 0) +
                                        ", fdXmlCan = " + FloatToString(dXCan, iDeciCan) +
                                        ", fdXmlSin = " + FloatToString(dXSin, iDeciCan)+
                                        " WHERE TmpXml.fcXmlCodigo = ?" +
                                        "  AND TmpXml.fiXmlPres = " + zCursor.getInt(2) +
                                        " AND TmpXml.fcXmlLote = ?";
                                bd.execSQL(vSQL, new Object[]{zCursor.getString(1), zCursor.getString(6)});
                            } else {
                                // No matching lot: the snapshot row is inserted with the new index
                                // iID and line number iFila in place of its saved ones.
                                vSQL = "INSERT INTO TmpXml(" +
                                        "fiXml_Ind, " +
                                        "fcXmlCodigo, " +
                                        "fiXmlPres, " +
                                        "fiXmlNum, " +
                                        "fdXmlUnd, " +
                                        "fdXmlCan, " +
                                        "fcXmlLote, " +
                                        "fcXmlFecCad, " +
                                        "fcXmlFecCon, " +
                                        "fcXmlFecEnv, " +
                                        "fcXmlFecFab, " +
                                        "fdXmlSin" +
                                        ") VALUES (" +
                                        String.format(Locale.getDefault(),"%d", iID) + ", ?," +
                                        zCursor.getInt(2) + "," +
                                        iFila + "," +
                                        FloatToString(zCursor.getFloat(4),0) + "," +
                                        FloatToString(zCursor.getFloat(5),iDeciCan) + ",?,?,?,?,?," +
                                        FloatToString(zCursor.getFloat(11),iDeciCan) +
                                        ")";
                                bd.execSQL(vSQL, new Object[]{
                                        zCursor.getString(1),
                                        zCursor.getString(6),
                                        zCursor.getString(7),
                                        zCursor.getString(8),
                                        zCursor.getString(9),
                                        zCursor.getString(10)});
                            }
                            dUnde=dUnde + zCursor.getFloat(4);
                            dCanti=dCanti + zCursor.getFloat(5);
                            dSin=dSin + zCursor.getFloat(11);
                            zzzzCursor.close();
                        } while (zCursor.moveToNext());
                    }
                    zCursor.close();

                    // When the restored quantity sums to zero, the TmpXma row is left as it is.
                    // Otherwise its amounts become stored minus restored, e.g. stored quantity 10
                    // and units 5, with 4 and 2 restored, become 6 and 3; a resulting quantity of
                    // exactly 0 deletes the row.
                    if (dCanti != 0){
                        dCanti=vCursor.getFloat(4)-dCanti;
                        dUnde=vCursor.getFloat(3)-dUnde;
                        dSin=vCursor.getFloat(5)-dSin;

                        if (dCanti == 0) {
                            vSQL = "DELETE FROM TmpXma WHERE TmpXma.fcXmaCodigo = ? AND TmpXma.fiXmaPres = " + String.format(Locale.getDefault(),"%03d", vCursor.getInt(2));
                            bd.execSQL(vSQL, new Object[]{vCursor.getString(1)});
                        } else {
                            vSQL = "UPDATE TmpXma SET fdXmaUnd = " + FloatToString(dUnde,0) + " ,fdXmaCan = " + FloatToString(dCanti,iDeciCan) + " ,fdXmaSin = " + FloatToString(dSin,iDeciCan) + " WHERE TmpXma.fcXmaCodigo = ? AND TmpXma.fiXmaPres = " + String.format(Locale.getDefault(),"%03d", vCursor.getInt(2));
                            bd.execSQL(vSQL, new Object[]{vCursor.getString(1)});
                        }
                    }

                } while(vCursor.moveToNext());
            }
            vCursor.close();
        } catch (Exception ex) {
            // Errors are printed and swallowed, so TmpXml and TmpXma may be left with only part of
            // the merge applied.
            ex.printStackTrace();
        }
    }

    /**
     * Returns the row for this code, fiXmlPres value and lot, or null when there is none. The code
     * goes through MdShared.LPAD with width 15 and the lot is trimmed before binding. GROUP BY
     * turns the quantity into the SUM over all matching rows, while the other columns come from
     * one of those rows, e.g. two rows of 1.5 and 2 give 3.5.
     */
    public TmpXml leeTmpxml(String cCodigo, int iPress, String cLote) throws SQLException
    {
        String vSQL;
        TmpXml m = null;

        vSQL = "SELECT fiXml_Ind, fcXmlCodigo , fiXmlPres , fiXmlNum, fdXmlUnd ,  SUM(fdXmlCan) ,fcXmlLote , " +
                "fcXmlFecCad , fcXmlFecCon ,  fcXmlFecEnv ,fcXmlFecFab , fdXmlSin  FROM TmpXml " +
                "WHERE fcXmlCodigo= ? AND fiXmlPres = " + iPress +
                " AND fcXmlLote = ? GROUP BY fcXmlCodigo";
        Cursor vCursor = bd.rawQuery(vSQL, new String[]{MdShared.LPAD(cCodigo, 15), cLote.trim()});
        //Si el resultado contiene datos entonces es que el xml existe
        if (vCursor.moveToFirst()){
            m = new TmpXml(
                    vCursor.getInt(0),
                    vCursor.getString(1),
                    vCursor.getInt(2),
                    vCursor.getInt(3),
                    vCursor.getFloat(4),
                    vCursor.getFloat(5),
                    vCursor.getString(6),
                    vCursor.getString(7),
                    vCursor.getString(8),
                    vCursor.getString(9),
                    vCursor.getString(10),
                    vCursor.getFloat(11));
            vCursor.close();
        } else {
            vCursor.close();
            m=null;
        }
        return m;
    }
}
