package velvonex.bbdd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;
import java.util.Locale;

import velvonex.beans.MdShared;

/**
 * The send file (TLXREC...) of the device's documents and collections: fixed-width lines in the
 * sections ***PedidosCab, ***PedidosLin, ***PedidosIva, ***PedLinTRZ and ***Cobros, ended by a
 * ***Fin line. The columns are those FrmVerReenvio and FrmVerLinReenvio read back: the document
 * key in 0..65, amounts of 14 characters as MdShared.DASENV writes them.
 */
public class GestorEnvio {
	private final SQLiteDatabase bd;

	public GestorEnvio(SQLiteDatabase db) {
		bd = db;
	}

	/**
	 * Writes every closed document (PEDIDOSCAB with its lines, taxes and lots) and every collection
	 * (COBROS) into fichero. A document still open (code "" until FrmTotales closes it) stays on
	 * the device for a later send. Returns how many documents and collections went in; with none,
	 * no file is written.
	 */
	public int GrabaFichero(File fichero) throws IOException {
		int iDocs = LeeBD.entero(bd, "SELECT COUNT(*) FROM PEDIDOSCAB WHERE TRIM(fcPedido) <> ''");
		int iCobros = LeeBD.entero(bd, "SELECT COUNT(*) FROM COBROS");
		if (iDocs + iCobros == 0) {
			return 0;
		}
		Cursor c = null;
		try (Writer w = new FileWriter(fichero)) {
			w.write("***PedidosCab\n");
			String cIva = " FROM PEDIDOSIVA I WHERE I.fcIvPed = C.fcPedido AND I.fiIvEje = C.fiEje AND I.fcIvSer = C.fcSerie"
					+ " AND I.fiIvCen = C.fiCentro AND I.fiIvTer = C.fiTermi AND I.fdIvNum = C.fdNumero)";
			c = bd.rawQuery("SELECT C.fcPedido, C.fiEje, C.fcSerie, C.fiCentro, C.fiTermi, C.fdNumero, C.fcDos,"
					+ " C.fcCliente, C.fiDE, IFNULL(L.fcCliNomFis, ''), IFNULL(L.fcCliNomCom, ''),"
					+ " (SELECT IFNULL(SUM(I.fdIvBas), 0)" + cIva + ", (SELECT IFNULL(SUM(I.fdIvCiva), 0)" + cIva + ","
					+ " (SELECT IFNULL(SUM(I.fdIvCreq), 0)" + cIva + ", C.fdFacCobrado, C.fdFacEfectivo"
					+ " FROM PEDIDOSCAB C LEFT JOIN CLIENTES L ON L.fcCliCod = C.fcCliente AND L.fiCliDE = C.fiDE"
					+ " WHERE TRIM(C.fcPedido) <> '' ORDER BY C.fcPedido, C.fiEje, C.fcSerie, C.fiCentro, C.fiTermi, C.fdNumero", null);
			while (c.moveToNext()) {
				char[] l = linea(900, c, 52, 13);
				pon(l, 66, corta(c.getString(6), 9));
				pon(l, 77, MdShared.LPAD(c.getString(7), 10));
				pon(l, 87, String.format(Locale.ROOT, "%03d", c.getInt(8)));
				pon(l, 110, corta(c.getString(9), 50));
				pon(l, 160, corta(c.getString(10), 40));
				pon(l, 375, MdShared.DASENV(c.getFloat(11), 2));
				pon(l, 405, MdShared.DASENV(c.getFloat(12), 2));
				pon(l, 461, MdShared.DASENV(0, 2));
				pon(l, 704, MdShared.DASENV(c.getFloat(14), 2));
				pon(l, 718, MdShared.DASENV(c.getFloat(15), 2));
				pon(l, 870, MdShared.DASENV(c.getFloat(13), 2));
				escribe(w, l);
			}
			c.close();

			w.write("***PedidosLin\n");
			c = bd.rawQuery("SELECT fcPed, fiEje, fcSer, fiCen, fiTer, fdNum, fiLinea, fiSubLinea, fcArticulo, fiPress,"
					+ " fcDesc, fdCan, fdPrecio, fdDto FROM PEDIDOSLIN WHERE TRIM(fcPed) <> ''"
					+ " ORDER BY fcPed, fiEje, fcSer, fiCen, fiTer, fdNum, fiLinea, fiSubLinea", null);
			while (c.moveToNext()) {
				char[] l = linea(1500, c, 51, 14);
				pon(l, 65, String.format(Locale.ROOT, "%03d%03d", c.getInt(6), c.getInt(7)));
				pon(l, 71, MdShared.LPAD(c.getString(8), 15));
				pon(l, 86, String.format(Locale.ROOT, "%03d", c.getInt(9)));
				pon(l, 91, corta(c.getString(10), 50));
				float dPrecio = c.getFloat(12), dDto = c.getFloat(13);
				pon(l, 170, MdShared.DASENV(c.getFloat(11), 3));
				pon(l, 184, MdShared.DASENV(dPrecio, 2));
				pon(l, 198, MdShared.DASENV(0, 2));
				pon(l, 240, MdShared.DASENV(dDto, 2));
				pon(l, 254, "000000000");
				pon(l, 291, MdShared.DASENV(0, 2));
				// quantity, price and discount where FrmVerLinReenvio reads them back
				pon(l, 333, MdShared.DASENV(c.getFloat(11), 3));
				pon(l, 643, MdShared.DASENV(dPrecio, 2));
				pon(l, 658, MdShared.DASENV(dDto, 2));
				pon(l, 836, "0");
				pon(l, 939, "00");
				pon(l, 1135, "00");
				pon(l, 1331, "00");
				escribe(w, l);
			}
			c.close();

			w.write("***PedidosIva\n");
			c = bd.rawQuery("SELECT * FROM PEDIDOSIVA WHERE TRIM(fcIvPed) <> ''"
					+ " ORDER BY fcIvPed, fiIvEje, fcIvSer, fiIvCen, fiIvTer, fdIvNum, fiIvTip", null);
			while (c.moveToNext()) {
				char[] l = linea(305, c, 52, 13);
				pon(l, 65, String.format(Locale.ROOT, "%02d", c.getInt(6)));
				// The 17 amounts from fdIvIva to fdIvCreqSC, in the table's order
				for (int i = 7; i < 24; i++) {
					pon(l, 67 + (i - 7) * 14, MdShared.DASENV(c.getFloat(i), 2));
				}
				escribe(w, l);
			}
			c.close();

			w.write("***PedLinTRZ\n");
			c = bd.rawQuery("SELECT fcTRZPedido, fiTRZEje, fcTRZSerie, fiTRZCentro, fiTRZTermi, fdTRZNumero, fiTRZLin,"
					+ " fiTRZSub, fcTRZLote FROM PEDLINTRZ WHERE TRIM(fcTRZPedido) <> '' ORDER BY fcTRZPedido, fiTRZEje,"
					+ " fcTRZSerie, fiTRZCentro, fiTRZTermi, fdTRZNumero, fiTRZLin, fiTRZSub", null);
			while (c.moveToNext()) {
				char[] l = linea(91, c, 51, 14);
				pon(l, 65, String.format(Locale.ROOT, "%03d%03d", c.getInt(6), c.getInt(7)));
				pon(l, 71, corta(c.getString(8), 20));
				escribe(w, l);
			}
			c.close();

			w.write("***Cobros\n");
			c = bd.rawQuery("SELECT fcCobCod, fcCobDocum, fdCobCobrado, fdCobEfectivo, fdCobTotal FROM COBROS ORDER BY fiCob_Ind", null);
			while (c.moveToNext()) {
				char[] l = new char[152];
				Arrays.fill(l, ' ');
				pon(l, 0, MdShared.LPAD(c.getString(0), 10));
				pon(l, 35, corta(c.getString(1), 39));
				pon(l, 92, MdShared.DASENV(c.getFloat(2), 2));
				pon(l, 106, MdShared.DASENV(c.getFloat(3), 2));
				pon(l, 138, MdShared.DASENV(c.getFloat(4), 2));
				escribe(w, l);
			}
			c.close();
			w.write("***Fin\n");
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return iDocs + iCobros;
	}

	/**
	 * A blank line of iLargo characters with the document key of the cursor's first six columns:
	 * order 0..40, year 40..44, series 44..46, centre 46..49, terminal 49..51 and the number,
	 * zero-padded to iAncho digits, at iPosNum.
	 */
	private static char[] linea(int iLargo, Cursor c, int iPosNum, int iAncho) {
		char[] l = new char[iLargo];
		Arrays.fill(l, ' ');
		pon(l, 0, corta(c.getString(0), 40));
		pon(l, 40, String.format(Locale.ROOT, "%04d", c.getInt(1)));
		pon(l, 44, corta(c.getString(2), 2));
		pon(l, 46, String.format(Locale.ROOT, "%03d%02d", c.getInt(3), c.getInt(4)));
		pon(l, iPosNum, String.format(Locale.ROOT, "%0" + iAncho + "d", c.getLong(5)));
		return l;
	}

	/** The text cut to iLargo characters and padded with spaces to it (null as blank). */
	private static String corta(String cTexto, int iLargo) {
		String c = cTexto == null ? "" : cTexto;
		return c.length() > iLargo ? c.substring(0, iLargo) : String.format(Locale.ROOT, "%-" + iLargo + "s", c);
	}

	private static void pon(char[] l, int iPos, String cValor) {
		cValor.getChars(0, cValor.length(), l, iPos);
	}

	private static void escribe(Writer w, char[] l) throws IOException {
		w.write(l);
		w.write('\n');
	}
}
