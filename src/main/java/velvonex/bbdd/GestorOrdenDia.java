/*
 * Maintains the OrdenDia table, where each row places one client at an order within a route and
 * day. borraRuta removes a route's rows for a day and GrabaOrdenRuta inserts one row; with no
 * update method, an order changes only by deleting and inserting again.
 */
package velvonex.bbdd;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import velvonex.beans.MdShared;

public class GestorOrdenDia {

  	private SQLiteDatabase bd;

	public GestorOrdenDia (SQLiteDatabase bd) {
        this.bd=bd;
    }
    public void borraRuta(int iRuta, String cDia) throws SQLException {
        String sql;
  		// The route is inlined as a number; the day is bound, so any text value is matched
  		// exactly.
  		sql = "DELETE FROM OrdenDia WHERE fiOrdDiaRuta = " + iRuta + " and fcOrdDiaDia = ?";
        bd.execSQL(sql, new Object[] { String.valueOf(cDia) });
    }
    public void GrabaOrdenRuta(int iOrdDiaRuta, String cOrdDiaDia , int iOrdDiaOrden , String cOrdDiaCliente , int iOrdDiaDirEnvio, String cOrdDiaModificado ) throws SQLException {
        String sql;
  	// Every exception from the insert is rethrown, so the declared SQLException
  	// reaches the caller.
  	try {
        sql = "INSERT INTO OrdenDia(";
        sql += "fiOrdDiaRuta,fcOrdDiaDia,fiOrdDiaOrden, fcOrdDiaCliente,fiOrdDiaDirEnvio,fcOrdDiaModificado";
        // Numbers are inlined; the three ? take day, client and modified value in that order.
        sql += ") VALUES (" + iOrdDiaRuta + ",?," + iOrdDiaOrden + " ,?," + iOrdDiaDirEnvio + ",?)";
    	// The client goes through MdShared.LPAD with width 10, the same call Frecuencia makes
    	// before reading ORDRUT.
    	bd.execSQL(sql, new Object[] { String.valueOf(cOrdDiaDia), String.valueOf(MdShared.LPAD(cOrdDiaCliente,10)), String.valueOf(cOrdDiaModificado) });
  	
  		} catch (Exception e) {
  			throw e;
    	}

    }
    
}
