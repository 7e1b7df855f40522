/*
 * Stores working lines in TmpNewArt, grouped by a numeric type fiTmpTip and further keyed by a
 * text type, a key fcTmpCla, an article and a presentation. siguienteID gives one past the highest
 * index, and GrabaTmp or GrabaTmpDtoMer insert a line with a caller-supplied index, the second
 * also with a price. ReGrabaTmp rewrites an existing line. lee and leePlus fetch one line as a
 * TmpNewArt, by key or by article and presentation. lee12 and lee17 count the lines of a type.
 * Acerado, Borrar and BorrarART delete lines at different scopes.
 */
package velvonex.bbdd;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

import velvonex.beans.TmpNewArt;

public class GestorTmpNew {

    private SQLiteDatabase bd;

    public GestorTmpNew(SQLiteDatabase bd)
    {
        this.bd = bd;
    }

    /**
     * Deletes only the rows of one numeric type; other types stay. Errors are printed and
     * swallowed.
     */
    public void Acerado(int iTipo) throws SQLException
    {
        try {
            String query = "DELETE FROM TmpNewArt WHERE TmpNewArt.fiTmpTip = " + String.format(Locale.getDefault(), "%d", iTipo);
            bd.execSQL(query);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void Borrar(int iTip, String cTip, String cArt, int iPre) throws SQLException
    {
        // Removes lines matching numeric type, text type, article and presentation together. The
        // presentation is written unpadded here while inserts pad it, but SQL reads both as the
        // same number.
        String query = "DELETE FROM TmpNewArt " +
                "WHERE TmpNewArt.fiTmpTip = " + String.format(Locale.getDefault(), "%d", iTip) + " AND TmpNewArt.fcTmpTip" +
                " = ?  AND TmpNewArt.fcTmpArt = ? AND TmpNewArt.fiTmpPres = "
                + String.format(Locale.getDefault(), "%d", iPre);
        bd.execSQL(query, new Object[]{cTip, cArt});
    }

    public int siguienteID() throws SQLException
    {
        int iID = 0;

        // Returns one past the current highest index, e.g. 41 gives 42. The value changes only
        // once a row with it is inserted, so ask again after each insert.
        String consulta="SELECT MAX(fiTmp_Ind) FROM TmpNewArt";
        Cursor c = bd.rawQuery(consulta,null);
        if(c.moveToFirst())
        {
            iID = c.getInt(0);
            c.close();
        }

        iID++;

        return iID;

    }


    public TmpNewArt lee(int iTip, String cTip, String cClave) throws SQLException
    {

        // Returns the first line whose numeric type, text type and key all match, or null when
        // none does.
        String consulta = "SELECT * FROM TmpNewArt WHERE TmpNewArt.fiTmpTip = " + String.format(Locale.getDefault(), "%d", iTip) +
                " AND TmpNewArt.fcTmpTip = ? AND TmpNewArt.fcTmpCla = ?";
        Cursor born = bd.rawQuery(consulta, new String[]{String.valueOf(cTip), String.valueOf(cClave)});

        if(born.moveToFirst()){
            // Columns are read by position 0 to 10 of SELECT *, so this mapping follows the
            // table's column order.
            TmpNewArt tmpNw = new TmpNewArt(born.getInt(0), born.getInt(1), born.getString(2), born.getString(3), born.getString(4),
                                            born.getString(5), born.getInt(6), born.getInt(7), born.getInt(8),
                                            born.getFloat(9), born.getFloat(10));
            born.close();
            return tmpNw;
        }
        born.close();
        return null;
    }

    /**
     * Counts the lines of the given numeric type by stepping through the cursor.
     */
    public int lee12(int iTip) throws SQLException
    {
        int iResp = 0;
        String sqlTemp = "SELECT * FROM TmpNewArt WHERE TmpNewArt.fiTmpTip = " + String.format(Locale.getDefault(), "%d", iTip);
        Cursor cur = bd.rawQuery(sqlTemp, null);

        if(cur.moveToFirst()){
            do {
                iResp++;
            }while(cur.moveToNext());
        }
        cur.close();
        return iResp;
    }


    /**
     * Gives the same count as lee12 for the given numeric type.
     */
    public int lee17(int iTip) throws SQLException
    {
        int iResp = 0;
        String sqlTemp = "SELECT * FROM TmpNewArt WHERE TmpNewArt.fiTmpTip = " + String.format(Locale.getDefault(), "%d", iTip);
        Cursor cur = bd.rawQuery(sqlTemp, null);

        if(cur.moveToFirst()){
            do {
                iResp++;
            }while(cur.moveToNext());
        }
        cur.close();
        return iResp;
    }




    public TmpNewArt leePlus(int iTip, String cTip, String cArt, int iPre) throws SQLException
    {

        // Matches by article and presentation instead of key. Returns the first hit or null,
        // mapped by position like lee.
        String consulta = "SELECT * FROM TmpNewArt WHERE TmpNewArt.fiTmpTip = " + String.format(Locale.getDefault(), "%d", iTip) +
                " AND TmpNewArt.fcTmpTip = ?  AND TmpNewArt.fcTmpArt = ? AND TmpNewArt.fiTmpPres = "
                + String.format(Locale.getDefault(), "%d", iPre);
        Cursor c = bd.rawQuery(consulta, new String[]{String.valueOf(cTip), String.valueOf(cArt)});
        if(c.moveToFirst()){
            TmpNewArt tmpNw = new TmpNewArt(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3), c.getString(4),
                    c.getString(5), c.getInt(6), c.getInt(7), c.getInt(8),
                    c.getFloat(9), c.getFloat(10));
            c.close();
            return tmpNw;
        }
        c.close();
        return null;


    }


    public void ReGrabaTmp(int iInd, int iTip, String cTip, String cDes, String cClave, String cArt, int iPres, int iLin, int iSul,
                         float dCan) throws SQLException
    {
        // Rewrites article, presentation, description and quantity of the line identified by
        // numeric type, text type, key and index. Bound values go in the order article,
        // description, text type, key.
        String query ="UPDATE TmpNewArt SET " +
                "fcTmpArt = ?" + ", fiTmpPres = " + String.format(Locale.getDefault(), "%03d", iPres)  + " , fcTmpDes = " +
                 "? , fdTmpCan = "+ String.format(Locale.getDefault(), "%f", dCan).replace(",",".") +

                " WHERE TmpNewArt.fiTmpTip = " + String.format(Locale.getDefault(), "%d", iTip) + " AND TmpNewArt.fcTmpTip = ? AND" +
                " TmpNewArt.fcTmpCla = ? AND fiTmp_Ind = " + String.format(Locale.getDefault(), "%d", iInd);
        bd.execSQL(query, new Object[]{cArt, cDes, cTip, cClave});

    }

    public void GrabaTmp(int iInd, int iTip, String cTip, String cDes, String cClave, String cArt, int iPres, int iLin, int iSul,
                         float dCan) throws SQLException
    {
        // The caller supplies the index. Presentation, line and sub-line are padded to three
        // digits. The quantity gets six decimals with any comma turned into a point, e.g. 2,500000
        // becomes 2.500000. Placeholders bind text type, description, key and article, in that
        // order.
        String query ="INSERT INTO TmpNewArt(fiTmp_Ind, fiTmpTip, fcTmpTip, fcTmpDes, fcTmpCla, fcTmpArt, fiTmpPres, fiTmpLin, " +
                "fiTmpSul, fdTmpCan) " +
                "VALUES ("	+ String.format(Locale.getDefault(), "%d", iInd) + ","
                + String.format(Locale.getDefault(), "%d", iTip) + ",?,?,?,?," + String.format(Locale.getDefault(), "%03d", iPres)
                + "," + String.format(Locale.getDefault(), "%03d", iLin) + "," + String.format(Locale.getDefault(), "%03d", iSul) +
                ","+ String.format(Locale.getDefault(), "%f", dCan).replace(",",".") + ")";

        bd.execSQL(query, new Object[]{cTip, cDes, cClave, cArt});
    }

    public void GrabaTmpDtoMer(int iInd, int iTip, String cTip, String cDes, String cClave, String cArt, int iPres, int iLin, int iSul,
                               float dCan, float dPrecio) throws SQLException
    {
        // Works like GrabaTmp, but also writes fdTmpPrecio, formatted like the quantity.
        String query ="INSERT INTO TmpNewArt(fiTmp_Ind, fiTmpTip, fcTmpTip, fcTmpDes, fcTmpCla, fcTmpArt, fiTmpPres, fiTmpLin, " +
                "fiTmpSul, fdTmpCan, fdTmpPrecio) " +
                "VALUES ("	+ String.format(Locale.getDefault(), "%d", iInd) + ","
                + String.format(Locale.getDefault(), "%d", iTip) + ",?,?,?,?," + String.format(Locale.getDefault(), "%03d", iPres)
                + "," + String.format(Locale.getDefault(), "%03d", iLin) + "," + String.format(Locale.getDefault(), "%03d", iSul) +
                ","+ String.format(Locale.getDefault(), "%f", dCan).replace(",",".") + "," +
                 String.format(Locale.getDefault(), "%f", dPrecio).replace(",",".") + ")";

        bd.execSQL(query, new Object[]{cTip, cDes, cClave, cArt});
    }

    public void BorrarART(int iTip, String cArt, int iPre) throws SQLException
    {
        // Unlike Borrar, this ignores the text type, so matching lines of every text type within
        // the numeric type are deleted.
        String query = "DELETE FROM TmpNewArt " +
                "WHERE TmpNewArt.fiTmpTip = " + String.format(Locale.getDefault(), "%d", iTip) + " AND TmpNewArt.fcTmpArt = ?" +
                " AND TmpNewArt.fiTmpPres = "
                + String.format(Locale.getDefault(), "%d", iPre);
        bd.execSQL(query, new Object[]{cArt});
    }

	

}
