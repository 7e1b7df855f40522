/*
 * Reads and rewrites rows of the ORDRUT table, which links a client (fcOrdCli) and a DE number to
 * a route, an order, a weekday (fcOrdDiaSem) and a flag string fcOrdSwVis, using the database
 * passed to the constructor. Each marking method selects fcOrdSwVis for the matching rows and sets
 * one character in a Java copy. It then runs an UPDATE with the new string bound as a parameter.
 * The "Diaria" variants also filter by weekday and stamp fcOrdFecha and fiOrdAge. The lookups
 * return the value from the last matching row, or 0 when none match. FijaOrden only flips rows
 * whose order is below zero, so it completes a reorder written through CambiaOrden.
 */
package velvonex.bbdd;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

import velvonex.beans.MdShared;
import velvonex.beans.OrdRutas;

public class GestorOrdRutas {

	/**
	 * Database handle shared by every method; nothing in this class opens, closes or wraps it in a
	 * transaction.
	 */
	private SQLiteDatabase bd;

	public GestorOrdRutas(SQLiteDatabase bd) {
		this.bd = bd;
	}
	
	/**
	 * Marca el cliente en ruta como de visita
	 * 
	 * @param iRuta
	 * @param iOrden
	 * @param cCli
	 * @param iDE
	 * @throws SQLException
	 */
	public void MarcaVisita(int iRuta, int iOrden, String cCli, int iDE)
			throws SQLException {
		String cSwVis, cNewSwVis = "1000000", cQuery;
		Boolean lFound = false;

		// With iRuta 0 the route and order are left out of the filter, so the client's rows on
		// every route match. DE goes through %03d, so 7 becomes the literal 007, which SQLite
		// reads as the integer 7.
		cQuery = (iRuta==0) ? "SELECT fcOrdSwVis " + " FROM ORDRUT " + "   WHERE ORDRUT.fcOrdCli = ? " + "  AND ORDRUT.fiOrdDE = " + String.format(Locale.getDefault(), "%03d", iDE) : "SELECT fcOrdSwVis " + " FROM ORDRUT " + "   WHERE ORDRUT.fiOrdRuta = " + String.format(Locale.getDefault(), "%d", iRuta) + "" + "  AND ORDRUT.fiOrdOrden = " + String.format(Locale.getDefault(), "%d", iOrden) + "" + "  AND ORDRUT.fcOrdCli = ? " + "  AND ORDRUT.fiOrdDE = " + String.format(Locale.getDefault(), "%03d", iDE);
		// The client code is the only bound value and fills the single ? in either query.
		Cursor cursor = bd.rawQuery(cQuery, new String[] { String.valueOf(cCli) });
		// Only the first matching row's flags are read. With iRuta 0 the update below sets
		// position 0 on every matching row and keeps each row's other flags.
		if (cursor.moveToFirst()) {
			lFound = true;
			cSwVis = cursor.getString(0);
		} else
			cSwVis = "0000000";
		
		cursor.close();

		if (lFound) {
			// Only character 0 changes, e.g. "0010000" becomes "1010000"; the other characters
			// come from the first row read.
			cNewSwVis = new StringBuilder(cSwVis).replace(0, 1, "1").toString();
			// With a route given, the whole rebuilt string is written back to the rows matching
			// route, order, client and DE.
			if (iRuta == 0) 
				cQuery = "UPDATE ORDRUT SET fcOrdSwVis = substr(?, 1, 1) || substr(fcOrdSwVis, 2) " + " WHERE ORDRUT.fcOrdCli = ? " + "  AND ORDRUT.fiOrdDE = " + String.format(Locale.getDefault(), "%03d", iDE);
			else 
				cQuery = "UPDATE ORDRUT SET fcOrdSwVis = ? " + " WHERE ORDRUT.fiOrdRuta = " + String.format(Locale.getDefault(), "%d", iRuta) + " " + "  AND ORDRUT.fiOrdOrden = " + String.format(Locale.getDefault(), "%d", iOrden) + " " + "  AND ORDRUT.fcOrdCli = ? " + "  AND ORDRUT.fiOrdDE = " + String.format(Locale.getDefault(), "%03d", iDE);
			// The values bind in placeholder order: the new flags first, then the client.
			bd.execSQL(cQuery, new Object[] { cNewSwVis, String.valueOf(cCli) });
		}
	}
	
	/**
	 * Marca el cliente en Ruta Diaria como de visita
	 * 
	 * @param iRuta
	 * @param iOrden
	 * @param cCli
	 * @param iDE
	 * @param cFecha
	 * @param iAge
	 * @param iDia
	 * @throws SQLException
	 */
	public void MarcaVisitaDiaria(int iRuta, int iOrden, String cCli, int iDE, String cFecha, int iAge, int iDia)
			throws SQLException {
		String cSwVis, cNewSwVis = "1000000", cQuery, cFecha2 = cFecha;
		Boolean lFound = false;

		// Same as MarcaVisita plus a weekday filter; fcOrdDiaSem is compared as text, so iDia 3
		// becomes '3'.
		cQuery = (iRuta==0) ? 
				"SELECT fcOrdSwVis " + " FROM ORDRUT " + 
					"   WHERE ORDRUT.fcOrdCli = ? " + 
						"  AND ORDRUT.fiOrdDE = " + String.format(Locale.getDefault(), "%03d", iDE) +
						"  AND ORDRUT.fcOrdDiaSem = '" + String.format(Locale.getDefault(), "%d", iDia) + "'"
				: 
					"SELECT fcOrdSwVis " + " FROM ORDRUT " + 
						"   WHERE ORDRUT.fiOrdRuta = " + String.format(Locale.getDefault(), "%d", iRuta) + "" + 
						"  AND ORDRUT.fiOrdOrden = " + String.format(Locale.getDefault(), "%d", iOrden) + "" + 
						"  AND ORDRUT.fcOrdCli = ? " + 
						"  AND ORDRUT.fiOrdDE = " + String.format(Locale.getDefault(), "%03d", iDE) +
						"  AND ORDRUT.fcOrdDiaSem = '" + String.format(Locale.getDefault(), "%d", iDia) + "'";
		Cursor cursor = bd.rawQuery(cQuery, new String[] { String.valueOf(cCli) });
		if (cursor.moveToFirst()) {
			lFound = true;
			cSwVis = cursor.getString(0);
		} else
			cSwVis = "0000000";
		
		cursor.close();

		if (lFound) {
			cNewSwVis = new StringBuilder(cSwVis).replace(0, 1, "1").toString();
			// With iRuta 0 the whole string from the first row is written to every matching row of
			// that weekday, so those rows take that row's other characters too.
			if (iRuta == 0) 
				cQuery = "UPDATE ORDRUT " + 
							"SET fcOrdSwVis = ?, " + 
							"fcOrdFecha = ?, " +
							"fiOrdAge = " + String.format(Locale.getDefault(), "%d", iAge) + " " + 
						" WHERE ORDRUT.fcOrdCli = ? " + 
							"  AND ORDRUT.fiOrdDE = " + String.format(Locale.getDefault(), "%03d", iDE) +
							"   AND ORDRUT.fcOrdDiaSem = '" + String.format(Locale.getDefault(), "%d", iDia) + "'";
			else 
				cQuery = "UPDATE ORDRUT " + 
							"SET fcOrdSwVis = ?, " + 
							"fcOrdFecha = ?, " +
							"fiOrdAge = " + String.format(Locale.getDefault(), "%d", iAge) + " " + 
						" WHERE ORDRUT.fiOrdRuta = " + String.format(Locale.getDefault(), "%d", iRuta) + " " + 
							"   AND ORDRUT.fiOrdOrden = " + String.format(Locale.getDefault(), "%d", iOrden) + " " + 
							"   AND ORDRUT.fcOrdCli = ? " + 
							"  AND ORDRUT.fiOrdDE = " + String.format(Locale.getDefault(), "%03d", iDE) + 
							"   AND ORDRUT.fcOrdDiaSem = '" + String.format(Locale.getDefault(), "%d", iDia) + "'";
			
			// The values bind in order as flags, date, client; iAge is placed straight into the
			// SQL text.
			bd.execSQL(cQuery, new Object[] { cNewSwVis, String.valueOf(cFecha2), String.valueOf(cCli) });
		}
	}

	/**
	 * Marca o desmarca el cobro del cliente
	 * 
	 * @param cCli
	 * @param iDE
	 * @param lCobro
	 * @throws SQLException
	 */
	public void MarcaCobro(String cCli, int iDE, boolean lCobro)
			throws SQLException {
		String cSwVis, cNewSwVis, cQuery;

		cQuery = "SELECT fcOrdSwVis " + " FROM ORDRUT " + 
						"   WHERE ORDRUT.fcOrdCli = ? " + 
						"  AND ORDRUT.fiOrdDE = " + String.format(Locale.getDefault(), "%03d", iDE);
		// Unlike MarcaVisita, there is no route filter here, so the client's rows on every route
		// and weekday are read.
		Cursor cursor = bd.rawQuery(cQuery, new String[] { String.valueOf(cCli) });
		// No row means nothing is written; each row read triggers an UPDATE over all of the
		// client's rows.
		if (cursor.moveToFirst()) {
			do {
				cSwVis = cursor.getString(0);
				// The SQL takes only the second character of this string (substr(?, 2, 1)), so
				// with lCobro true "1000000" yields '1' there and the row keeps "1" before it and
				// "00000" after.
				if (lCobro) 
					cNewSwVis = new StringBuilder(cSwVis).replace(1, 2, "1").toString();
				else 
					cNewSwVis = new StringBuilder(cSwVis).replace(1, 2, "0").toString();
				
				// Each pass sets position 1 on all rows of the client and DE and keeps each
				// row's other flags as stored.
				cQuery = "UPDATE ORDRUT SET fcOrdSwVis = substr(fcOrdSwVis, 1, 1) || substr(?, 2, 1) || substr(fcOrdSwVis, 3) " + 
								"WHERE ORDRUT.fcOrdCli = ? " + 
								"AND ORDRUT.fiOrdDE = " + String.format(Locale.getDefault(), "%03d", iDE);
				bd.execSQL(cQuery, new Object[] { cNewSwVis, String.valueOf(cCli) });

			} while (cursor.moveToNext());
		}
		cursor.close();
	}
	
	/**
	 * Marca o desmarca el cobro del cliente en Ruta Diaria
	 * 
	 * @param cCli
	 * @param iDE
	 * @param lCobro
	 * @param cFecha
	 * @param iAge
	 * @param iDia
	 * @throws SQLException
	 */
	public void MarcaCobroDiaria(String cCli, int iDE, boolean lCobro, String cFecha, int iAge, int iDia)
			throws SQLException {
		String cSwVis, cNewSwVis, cQuery, cFecha2 = cFecha;

		// Same as MarcaCobro but limited to one weekday; fcOrdDiaSem is compared as text.
		cQuery = "SELECT fcOrdSwVis " + 
				" FROM ORDRUT " + 
						"   WHERE ORDRUT.fcOrdCli = ? " + 
						"  AND ORDRUT.fiOrdDE = " + String.format(Locale.getDefault(), "%03d", iDE) + 
						"  AND ORDRUT.fcOrdDiaSem = '" + String.format(Locale.getDefault(), "%d", iDia) + "'";
		Cursor cursor = bd.rawQuery(cQuery, new String[] { String.valueOf(cCli) });
		if (cursor.moveToFirst()) {
			do {
				cSwVis = cursor.getString(0);
				if (lCobro) 
					cNewSwVis = new StringBuilder(cSwVis).replace(1, 2, "1").toString();
				else 
					cNewSwVis = new StringBuilder(cSwVis).replace(1, 2, "0").toString();
				
				// Besides the single flag character, each pass sets fcOrdFecha to cFecha and
				// fiOrdAge to iAge on all rows of that client, DE and weekday.
				cQuery = "UPDATE ORDRUT " + 
								"SET fcOrdSwVis = substr(fcOrdSwVis, 1, 1) || substr(?, 2, 1) || substr(fcOrdSwVis, 3), " + 
								"fcOrdFecha = ?, " + 
								"fiOrdAge = " + String.format(Locale.getDefault(), "%d", iAge) + " " + 
								"WHERE ORDRUT.fcOrdCli = ? " + 
								"AND ORDRUT.fiOrdDE = " + String.format(Locale.getDefault(), "%03d", iDE) + 
								"  AND ORDRUT.fcOrdDiaSem = '" + String.format(Locale.getDefault(), "%d", iDia) + "'";
				// Binding order is flags, date, client, matching the three placeholders.
				bd.execSQL(cQuery, new Object[] { cNewSwVis, String.valueOf(cFecha2), String.valueOf(cCli) });

			} while (cursor.moveToNext());
		}
		cursor.close();
	}
	
	/**
	 * Marca el cliente en ruta con incidencia
	 * 
	 * @param iRuta
	 * @param iOrden
	 * @param cCli
	 * @param iDE
	 * @throws SQLException
	 */
	public void MarcaIncidencia(int iRuta, int iOrden, String cCli, int iDE)
			throws SQLException {
		String cSwVis, cNewSwVis = "1000000", cQuery;
		Boolean lFound = false;

		// The route is optional as in MarcaVisita: with iRuta 0, only client and DE filter the
		// rows.
		cQuery = (iRuta==0) ? 
				"SELECT fcOrdSwVis " + " FROM ORDRUT " + 
						"   WHERE ORDRUT.fcOrdCli = ? " + 
						"  AND ORDRUT.fiOrdDE = " + String.format(Locale.getDefault(), "%03d", iDE) 
				: 
					"SELECT fcOrdSwVis " + " FROM ORDRUT " + 
						"   WHERE ORDRUT.fiOrdRuta = " + String.format(Locale.getDefault(), "%d", iRuta) + "" + 
						"  AND ORDRUT.fiOrdOrden = " + String.format(Locale.getDefault(), "%d", iOrden) + "" + 
						"  AND ORDRUT.fcOrdCli = ? " + 
						"  AND ORDRUT.fiOrdDE = " + String.format(Locale.getDefault(), "%03d", iDE);
		Cursor cursor = bd.rawQuery(cQuery, new String[] { String.valueOf(cCli) });
		if (cursor.moveToFirst()) {
			lFound = true;
			cSwVis = cursor.getString(0);
		} else
			cSwVis = "0000000";
		
		cursor.close();

		if (lFound) {
			// Character 2 is set, e.g. "1000000" becomes "1010000"; characters 0, 1 and 3 onward
			// come from the first row read.
			cNewSwVis = new StringBuilder(cSwVis).replace(2, 3, "1").toString();
			// The full string replaces fcOrdSwVis on every matching row, so with iRuta 0 all the
			// client's rows take the first row's other characters.
			if (iRuta == 0) 
				cQuery = "UPDATE ORDRUT SET fcOrdSwVis = ? " + 
							"WHERE ORDRUT.fcOrdCli = ? " + 
							"AND ORDRUT.fiOrdDE = " + String.format(Locale.getDefault(), "%03d", iDE);
			else 
				cQuery = "UPDATE ORDRUT SET fcOrdSwVis = ? " + 
							"WHERE ORDRUT.fiOrdRuta = " + String.format(Locale.getDefault(), "%d", iRuta) + " " + 
							"AND ORDRUT.fiOrdOrden = " + String.format(Locale.getDefault(), "%d", iOrden) + " " + 
							"AND ORDRUT.fcOrdCli = ? " + 
							"AND ORDRUT.fiOrdDE = " + String.format(Locale.getDefault(), "%03d", iDE);
			bd.execSQL(cQuery, new Object[] { cNewSwVis, String.valueOf(cCli) });
		}
	}
	
	/**
	 * Marca el cliente en Ruta Diaria con incidencia
	 * 
	 * @param iRuta
	 * @param iOrden
	 * @param cCli
	 * @param iDE
	 * @param cFecha
	 * @param iAge
	 * @param iDia
	 * @throws SQLException
	 */
	public void MarcaIncidenciaDiaria(int iRuta, int iOrden, String cCli, int iDE, String cFecha, int iAge, int iDia)
			throws SQLException {
		String cSwVis, cNewSwVis = "1000000", cQuery, cFecha2 = cFecha;
		Boolean lFound = false;

		// The select filters by client, DE and weekday, adding route and order when iRuta is not
		// 0.
		cQuery = (iRuta==0) ? 
				"SELECT fcOrdSwVis " + " FROM ORDRUT " + 
						"   WHERE ORDRUT.fcOrdCli = ? " + 
						"  AND ORDRUT.fiOrdDE = " + String.format(Locale.getDefault(), "%03d", iDE) +
						"  AND ORDRUT.fcOrdDiaSem = '" + String.format(Locale.getDefault(), "%d", iDia) + "'"
				: 
					"SELECT fcOrdSwVis " + " FROM ORDRUT " + 
						"   WHERE ORDRUT.fiOrdRuta = " + String.format(Locale.getDefault(), "%d", iRuta) + "" + 
						"  AND ORDRUT.fiOrdOrden = " + String.format(Locale.getDefault(), "%d", iOrden) + "" + 
						"  AND ORDRUT.fcOrdCli = ? " + 
						"  AND ORDRUT.fiOrdDE = " + String.format(Locale.getDefault(), "%03d", iDE) +
						"  AND ORDRUT.fcOrdDiaSem = '" + String.format(Locale.getDefault(), "%d", iDia) + "'";
		Cursor cursor = bd.rawQuery(cQuery, new String[] { String.valueOf(cCli) });
		if (cursor.moveToFirst()) {
			lFound = true;
			cSwVis = cursor.getString(0);
		} else
			cSwVis = "0000000";
		
		cursor.close();

		if (lFound) {
			// As in MarcaIncidencia, character 2 becomes '1' and the whole string is written along
			// with date and iAge.
			cNewSwVis = new StringBuilder(cSwVis).replace(2, 3, "1").toString();
			if (iRuta == 0) 
				cQuery = "UPDATE ORDRUT " +
							"SET fcOrdSwVis = ?, " + 
							"fcOrdFecha = ?, " + 
							"fiOrdAge = " + String.format(Locale.getDefault(), "%d", iAge) + " " +
							"WHERE ORDRUT.fcOrdCli = ? " + 
							"  AND ORDRUT.fiOrdDE = " + String.format(Locale.getDefault(), "%03d", iDE) +
							"  AND ORDRUT.fcOrdDiaSem = '" + String.format(Locale.getDefault(), "%d", iDia) + "'";
			else 
				cQuery = "UPDATE ORDRUT " + 
						"SET fcOrdSwVis = ?, " + 
						"fcOrdFecha = ?, " + 
						"fiOrdAge = " + String.format(Locale.getDefault(), "%d", iAge) + " " + 
						" WHERE ORDRUT.fiOrdRuta = " + String.format(Locale.getDefault(), "%d", iRuta) + " " + 
							"   AND ORDRUT.fiOrdOrden = " + String.format(Locale.getDefault(), "%d", iOrden) + " " + 
							"   AND ORDRUT.fcOrdCli = ? " + 
							"  AND ORDRUT.fiOrdDE = " + String.format(Locale.getDefault(), "%03d", iDE) + 
							"  AND ORDRUT.fcOrdDiaSem = '" + String.format(Locale.getDefault(), "%d", iDia) + "'";
			// Three placeholders bind as flags, date, client; route, order, DE, weekday and iAge
			// are inlined.
			bd.execSQL(cQuery, new Object[] { cNewSwVis, String.valueOf(cFecha2), String.valueOf(cCli) });
		}
	}
	
	/**
	 * Borra todas las marcas
	 * 
	 * @param cCli
	 * @param iDE
	 * @param iDia
	 * @throws SQLException
	 */
	public void MarcaEnviado(String cCli, int iDE, int iDia)
			throws SQLException {
		// Every matching row gets this fixed flag string, an empty fcOrdFecha and fiOrdAge 0.
		String cSwVis, cNewSwVis = "0000100000", cFecha = "", cQuery;
		Boolean lFound = false;

		cQuery = "SELECT fcOrdSwVis " + " FROM ORDRUT " + 
						"   WHERE ORDRUT.fcOrdCli = ? " + 
						"  AND ORDRUT.fiOrdDE = " + String.format(Locale.getDefault(), "%03d", iDE) + 
						"  AND ORDRUT.fcOrdDiaSem = '" + String.format(Locale.getDefault(), "%d", iDia) + "'";
		Cursor cursor = bd.rawQuery(cQuery, new String[] { String.valueOf(cCli) });
		// The select only decides whether the update runs; the flags read take no part in the new
		// value.
		if (cursor.moveToFirst()) {
			lFound = true;
			cSwVis = cursor.getString(0);
		}
		
		cursor.close();

		if (lFound) {
			cQuery = "UPDATE ORDRUT " + 
					"SET fcOrdSwVis = '" + cNewSwVis + "', " + 
					"fcOrdFecha = '" + cFecha + "', " + 
					"fiOrdAge = " + String.format(Locale.getDefault(), "%d", 0) + " " + 
					" WHERE ORDRUT.fcOrdCli = ? " + 
					"  AND ORDRUT.fiOrdDE = " + String.format(Locale.getDefault(), "%03d", iDE) +
					"  AND ORDRUT.fcOrdDiaSem = '" + String.format(Locale.getDefault(), "%d", iDia) + "'";			
			// Only the client is bound; the flags, date and age are written into the SQL text.
			bd.execSQL(cQuery, new Object[] { String.valueOf(cCli) });
		}
	}
	
	/**
	 * Borra todas las marcas
	 * 
	 * @param cCli
	 * @param iDE
	 * @throws SQLException
	 */
	public void MarcaEnviado2(String cCli, int iDE)
			throws SQLException {
		String cSwVis, cNewSwVis = "0000100000", cFecha = "", cQuery;
		Boolean lFound = false;

		// Same reset as MarcaEnviado but over all of the client's weekdays for the DE.
		cQuery = "SELECT fcOrdSwVis " + " FROM ORDRUT " + 
						"   WHERE ORDRUT.fcOrdCli = ? " + 
						"  AND ORDRUT.fiOrdDE = " + String.format(Locale.getDefault(), "%03d", iDE);
		Cursor cursor = bd.rawQuery(cQuery, new String[] { String.valueOf(cCli) });
		if (cursor.moveToFirst()) {
			lFound = true;
			cSwVis = cursor.getString(0);
		}
		
		cursor.close();

		if (lFound) {
			cQuery = "UPDATE ORDRUT " + 
					"SET fcOrdSwVis = '" + cNewSwVis + "', " + 
					"fcOrdFecha = '" + cFecha + "', " + 
					"fiOrdAge = " + String.format(Locale.getDefault(), "%d", 0) + " " + 
					" WHERE ORDRUT.fcOrdCli = ? " + 
					"  AND ORDRUT.fiOrdDE = " + String.format(Locale.getDefault(), "%03d", iDE);			
			// The client fills the one placeholder in the WHERE clause.
			bd.execSQL(cQuery, new Object[] { String.valueOf(cCli) });
		}
	}

	/**
	 * Obtiene el orden de un cliente
	 * 
	 * @param iRuta
	 * @param cCli
	 * @param iDE
	 * @return
	 * @throws SQLException
	 */
	public int OrdenVisita(int iRuta, String cCli, int iDE) throws SQLException {
		int iOrden = 0;
		String iQuery;

		iQuery = "SELECT fiOrdOrden "
				+ " FROM ORDRUT "
				+ "   WHERE ORDRUT.fiOrdRuta = "
				+ String.format(Locale.getDefault(), "%d", iRuta) + ""
				+ "  AND ORDRUT.fcOrdCli = ? "
				+ "  AND ORDRUT.fiOrdDE = " + String.format(Locale.getDefault(), "%03d", iDE);
		// The client is bound; route and DE are inlined, DE zero-padded to three digits.
		Cursor cursor = bd.rawQuery(iQuery, new String[] { String.valueOf(cCli) });
		// The loop keeps overwriting iOrden, so the last row read wins; with no match the result
		// stays 0.
		if (cursor.moveToFirst())
			do {
				iOrden = cursor.getInt(0);
			} while (cursor.moveToNext());

		cursor.close();

		return iOrden;

	}
	
	/**
	 * Obtiene el orden de un cliente en Ruta Diaria
	 * 
	 * @param iRuta
	 * @param cCli
	 * @param iDE
	 * @param iDiaSem
	 * @return
	 * @throws SQLException
	 */
	public int OrdenVisitaDiaria(int iRuta, String cCli, int iDE, int iDiaSem) throws SQLException {
		int iOrden = 0;
		String iQuery;

		// %01d prints the same digits as %d for non-negative days, e.g. 5 becomes '5'.
		iQuery = "SELECT fiOrdOrden "
				+ " FROM ORDRUT "
				+ "   WHERE ORDRUT.fiOrdRuta = "
				+ String.format(Locale.getDefault(), "%d", iRuta) + ""
				+ "  AND ORDRUT.fcOrdCli = ? "
				+ "  AND ORDRUT.fiOrdDE = " + String.format(Locale.getDefault(), "%03d", iDE)
				+ "  AND ORDRUT.fcOrdDiaSem = '" + String.format(Locale.getDefault(), "%01d", iDiaSem) + "' ";
		Cursor cursor = bd.rawQuery(iQuery, new String[] { String.valueOf(cCli) });
		// Last matching row wins; 0 when the client has no row on that route, DE and day.
		if (cursor.moveToFirst())
			do {
				iOrden = cursor.getInt(0);
			} while (cursor.moveToNext());

		cursor.close();

		return iOrden;

	}

	/**
	 * Comprueba si algún cliente del día tiene fecha de gestión
	 * @param iDia
	 * @return
	 * @throws SQLException
	 */
	public boolean DiaGestionado(int iDia) throws SQLException {
		String iQuery;
		String cGestionada;
		boolean lGestionado = false;
		
		// Looks at every client of the weekday regardless of route or DE.
		iQuery = "SELECT ORDRUT.fcOrdFecha " 
				+ " FROM ORDRUT " 
				+ " WHERE ORDRUT.fcOrdDiaSem = '" + String.format(Locale.getDefault(), "%d", iDia) + "'";
		
		// The query has no placeholders, so no bind array is passed.
		Cursor cursor = bd.rawQuery(iQuery, null);
		
		if (cursor.moveToFirst()) {
			do {
				// After the first non-blank date is found, later rows are stepped over without
				// reading.
				if (!lGestionado) {
					// Trimming makes a date of only spaces count as not set; the call runs on
					// whatever getString returns for the column.
					cGestionada = cursor.getString(0).trim();
			    	if (!cGestionada.equals(""))
			    		lGestionado = true;
				}

			} while (cursor.moveToNext());
		}
		
		cursor.close();
			
		return lGestionado;
	}
	
	public int RutaDiaria(String cCli, int iDE, int iDia) throws SQLException {
		int iRuta = 0;
		String iQuery;

		// Route filter is absent, so any route of the client, DE and day can match; the last one
		// read is returned, or 0.
		iQuery = "SELECT fiOrdRuta FROM ORDRUT "
				+ "WHERE       ORDRUT.fcOrdCli = ? "
				+ "  AND ORDRUT.fiOrdDE = " + String.format(Locale.getDefault(), "%03d", iDE)
				+ "  AND ORDRUT.fcOrdDiaSem = '" + String.format(Locale.getDefault(), "%d", iDia) + "'";
		
		Cursor cursor = bd.rawQuery(iQuery, new String[] { String.valueOf(cCli) });
		if (cursor.moveToFirst())
			do {
				iRuta = cursor.getInt(0);
			} while (cursor.moveToNext());

		cursor.close();

		return iRuta;

	}

	/**
	 * Returns the first row as an OrdRutas built from columns 0 to 11 of SELECT *, so it depends
	 * on ORDRUT's column order; null when no row matches.
	 */
	public OrdRutas Frecuencia(String cCodigo, int DE, int iRuta) {
        String sql = "Select * From OrdRut where fcOrdCli = ? and fiOrdDE = " + String.valueOf(DE) + " and fiOrdRuta = " + String.valueOf(iRuta);
        OrdRutas catalogo;
        // The client code is passed through MdShared.LPAD with width 10 before binding, while DE
        // and route are inlined.
        Cursor cursor = bd.rawQuery(sql, new String[] { String.valueOf(MdShared.LPAD(cCodigo, 10)) });
		if (cursor.moveToFirst()) {
			catalogo = new OrdRutas(cursor.getInt(0),cursor.getInt(1),cursor.getInt(2),
					cursor.getString(3),cursor.getInt(4),cursor.getString(5),
					cursor.getString(6),cursor.getString(7),cursor.getString(8),
					cursor.getString(9),cursor.getString(10),cursor.getInt(11));
		} else {
			cursor.close();
			return null;
		}
		cursor.close();
		return catalogo;
	}

	/**
	 * Gives a client's row of a route and weekday, found by its current order, a new order and
	 * ORDRUT index (FrmOrdVisitas writes them negated, then FijaOrden turns them positive).
	 */
	public void CambiaOrden(int iRuta, String cDia, int iOrdenAnt, String cCli, int iDE, int iOrden, int iInd)
			throws SQLException {
		// All seven values are bound in placeholder order; if no row has that old order, client
		// and DE, nothing changes and no error is raised.
		bd.execSQL("UPDATE ORDRUT SET fiOrdOrden = ?, fiOrd_Ind = ? WHERE fiOrdRuta = ? AND fcOrdDiaSem = ? "
				+ "AND fiOrdOrden = ? AND fcOrdCli = ? AND fiOrdDE = ?",
				new Object[] { iOrden, iInd, iRuta, cDia, iOrdenAnt, cCli, iDE });
	}

	/**
	 * Turns the negated orders and indexes that CambiaOrden wrote for a route and weekday positive.
	 */
	public void FijaOrden(int iRuta, String cDia) throws SQLException {
		// The fiOrdOrden < 0 filter means rows already positive are left alone, so a second call
		// on the same route and day changes nothing.
		bd.execSQL("UPDATE ORDRUT SET fiOrdOrden = -fiOrdOrden, fiOrd_Ind = -fiOrd_Ind "
				+ "WHERE fiOrdRuta = ? AND fcOrdDiaSem = ? AND fiOrdOrden < 0", new Object[] { iRuta, cDia });
	}

}
