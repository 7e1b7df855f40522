/*
 * Lists the documents that contain one article and presentation and returns the key of the one
 * touched. The PedImp extra chooses the source: imported headers, or local order lines joined to
 * their header, client and delivery address. onCreate builds the title, fills Lista_imp or
 * Lista_lin with a single query, sets the matching adapter and closes the database in finally.
 * From then on the click listener works only from the in-memory list. Devuelve packs the six-part
 * document key into the result and finishes.
 */
package velvonex.app;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.adapters.DesgArtVendAdapter;
import velvonex.adapters.DocPedImpAdapter;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorGeneral;
import velvonex.beans.General;
import velvonex.beans.PedImpCAB;
import velvonex.beans.PedidosLin;

/**
 * The documents of the day where one article was sold (from FrmArtVendidos: codigo, prese,
 * descripcion, the article's groupings and units; PedImp = the imported orders of televenta,
 * PEDIMPCAB/PEDIMPLIN, instead of PEDIDOSCAB/PEDIDOSLIN), each with its client and quantity.
 * Touching one returns it (documento, Ejercicio, Serie, Centro, Terminal, Numero).
 */
public class FrmDesgArtVend extends Activity {

	/**
	 * Only one of the two lists is filled, chosen by PedImp. The click handler tests the same
	 * flag, so a position indexes the list the adapter shows.
	 */
	private final ArrayList<PedidosLin> Lista_lin = new ArrayList<PedidosLin>();
	private final ArrayList<PedImpCAB> Lista_imp = new ArrayList<PedImpCAB>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_catalogo);
		findViewById(R.id.btnFiltros).setVisibility(View.GONE);

		final Bundle e = getIntent().getExtras();
		// codigo must be present because it is trimmed for the title. With codigo " A12 " and
		// prese 5, the title starts "A12/005".
		String pcCodigo = e.getString("codigo");
		int piPrese = e.getInt("prese");
		final boolean plPedImp = e.getBoolean("PedImp");
		((TextView) findViewById(R.id.tvTitulo)).setText(pcCodigo.trim() + "/" + String.format(Locale.getDefault(), "%03d", piPrese)
				+ " " + e.getString("descripcion", "").trim());
		ListView lv = (ListView) findViewById(R.id.listView1);

		GestorBD myBDAdapter = new GestorBD(this);
		SQLiteDatabase db = null;
		try {
			db = myBDAdapter.getWritableDatabase();
			// Both queries bind the article code and the presentation as text arguments, in that
			// order.
			String[] aArgs = {pcCodigo, String.valueOf(piPrese)};
			if (plPedImp) {
				// EXISTS lists each imported header once, however many of its lines hold the
				// article. The headers are sorted by order number.
				Cursor c = db.rawQuery("SELECT fcPicPed, fiPicEje, fcPicSerie, fiPicCentro, fiPicTermi, fdPicNumero, fcPicDos, "
						+ "fcPicTipoDoc, fcPicCliente, fiPicDE, fcPicNomFis, fcPicNomCom, fiPicTipoCli, fiPic_Ind FROM PEDIMPCAB C "
						+ "WHERE EXISTS (SELECT 1 FROM PEDIMPLIN L WHERE L.fcPilPed = C.fcPicPed AND L.fiPilEje = C.fiPicEje "
						+ "AND L.fcPilSer = C.fcPicSerie AND L.fiPilCen = C.fiPicCentro AND L.fiPilTer = C.fiPicTermi "
						+ "AND L.fdPilNum = C.fdPicNumero AND L.fcPilArticulo = ? AND L.fiPilPress = ?) ORDER BY fcPicPed", aArgs);
				// moveToNext from the position before the first row visits every row. An empty
				// result leaves the list empty.
				while (c.moveToNext()) {
					PedImpCAB oCab = new PedImpCAB();
					oCab.set_id(c.getInt(13));
					oCab.setcPedido(c.getString(0));
					oCab.setiEje(c.getInt(1));
					oCab.setcSerie(c.getString(2));
					oCab.setiCentro(c.getInt(3));
					oCab.setiTermi(c.getInt(4));
					oCab.setdNumero(c.getFloat(5));
					oCab.setcDos(Nvl(c.getString(6)));
					oCab.setcTipoDoc(Nvl(c.getString(7)));
					oCab.setcCliente(Nvl(c.getString(8)));
					oCab.setiDE(c.getInt(9));
					oCab.setcNomFis(Nvl(c.getString(10)));
					oCab.setcNomCom(Nvl(c.getString(11)));
					oCab.setiTipoCli(c.getInt(12));
					// There is no supplier on this screen, so it is set to empty rather than left
					// unset.
					oCab.setcProveedor("");
					Lista_imp.add(oCab);
				}
				c.close();
				lv.setAdapter(new DocPedImpAdapter(this, Lista_imp));
			} else {
				// Read here for the quantity decimals and the grouping settings that the adapter
				// needs.
				General oGeneral = new GestorGeneral(db).leeGeneral();
				// Gives one row per matching line, so a document holding the article on two lines
				// appears twice. The LEFT joins keep lines with no client or delivery record. In
				// SQLite a NULL part makes the whole || result NULL, so IFNULL turns a missing
				// address into ''.
				Cursor c = db.rawQuery("SELECT L.rowid, C.fcPedido, C.fiEje, C.fcSerie, C.fiCentro, C.fiTermi, C.fdNumero, L.fiLinea, "
						+ "L.fiSubLinea, L.fcArticulo, L.fiPress, L.fcDesc, L.fdCan, L.fiCoETip, L.fiOfeTip, L.fiPrETipo, L.fiProm, "
						+ "C.fcCliente, C.fiDE, IFNULL(K.fcCliNomFis, ''), IFNULL(K.fcCliNomCom, ''), "
						+ "IFNULL(TRIM(E.fcETDom) || ' ' || TRIM(E.fcETNum) || ' ' || TRIM(E.fcETPob), '') "
						+ "FROM PEDIDOSLIN L JOIN PEDIDOSCAB C ON L.fcPed = C.fcPedido AND L.fiEje = C.fiEje AND L.fcSer = C.fcSerie "
						+ "AND L.fiCen = C.fiCentro AND L.fiTer = C.fiTermi AND L.fdNum = C.fdNumero "
						+ "LEFT OUTER JOIN CLIENTES K ON K.fcCliCod = C.fcCliente AND K.fiCliDE = C.fiDE "
						+ "LEFT OUTER JOIN ENTREGA E ON E.fcETCod = C.fcCliente AND E.fiETDE = C.fiDE "
						+ "WHERE L.fcArticulo = ? AND L.fiPress = ? ORDER BY C.fcFechaMov, C.fcHoraMov, L.fiLinea", aArgs);
				while (c.moveToNext()) {
					// Only the fields this list and Devuelve use come from the cursor; the rest
					// are constructor defaults. Indexes 16, 14, 13 and 15 must stay in the
					// constructor's parameter order.
					PedidosLin oLin = new PedidosLin(c.getString(1), c.getInt(2), c.getString(3), c.getInt(4), c.getInt(5),
							c.getFloat(6), c.getInt(7), c.getInt(8), c.getString(9), c.getInt(10), Nvl(c.getString(11)), "", "",
							0, c.getFloat(12), 0, 0, 0, "", "", oGeneral.getDeciCan(), 0, 0, 0, "", "", c.getInt(16), c.getInt(14),
							c.getInt(13), c.getInt(15), "", "", 0, 0, 0, 0, 0, "", "", "", "", "", false, "", "", "", "", "", 0, "");
					// The line's rowid becomes its index.
					oLin.setPedLin_Ind(c.getLong(0));
					oLin.setcCod(c.getString(17));
					oLin.setiDe(c.getInt(18));
					oLin.setcNomFis(c.getString(19));
					oLin.setcNomCom(c.getString(20));
					// IFNULL in the query means this column is never null, so trim() cannot fail
					// on a null.
					oLin.setcDirEnt(c.getString(21).trim());
					Lista_lin.add(oLin);
				}
				c.close();
				// The adapter receives the general grouping settings and, from the extras, the
				// article's own type, units and groupings. Missing keys read as 0 or "".
				lv.setAdapter(new DesgArtVendAdapter(this, Lista_lin, oGeneral.getDeciCan(), oGeneral.getAgAlm(), oGeneral.getAgBas(),
						oGeneral.getAgLog(), oGeneral.getAgCom(), oGeneral.getAgCsm(), e.getString("TipArt", ""), e.getString("Med", ""),
						e.getInt("agAlm"), e.getInt("agBas"), e.getInt("agLog"), e.getInt("AgCom"), e.getInt("AgCsm"),
						e.getFloat("SumTam"), e.getFloat("Mult"), e.getFloat("UndCsm"), e.getFloat("UndAlm"), e.getFloat("UndCom"),
						e.getFloat("UndLog")));
			}
		} catch (Exception ex) {
			// A failed query shows the message and leaves the list without an adapter.
			Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
		} finally {
			// Nothing later reads the database, so it is closed as soon as the rows are loaded,
			// whether the load succeeded or not.
			if (db != null) db.close();
			myBDAdapter.close();
		}

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				if (plPedImp) {
					PedImpCAB oCab = Lista_imp.get(position);
					Devuelve(data, oCab.getcPedido(), oCab.getiEje(), oCab.getcSerie(), oCab.getiCentro(), oCab.getiTermi(), oCab.getdNumero());
				} else {
					PedidosLin oLin = Lista_lin.get(position);
					Devuelve(data, oLin.getPed(), oLin.getEje(), oLin.getSer(), oLin.getCen(), oLin.getTer(), oLin.getNum());
				}
			}
		});
	}

	/**
	 * Sends back the key of the touched document and closes this screen. Numero goes back as a
	 * float, as it was read.
	 */
	private void Devuelve(Intent data, String cDocumento, int iEjercicio, String cSerie, int iCentro, int iTerminal, float dNumero) {
		data.putExtra("documento", cDocumento);
		data.putExtra("Ejercicio", iEjercicio);
		data.putExtra("Serie", cSerie);
		data.putExtra("Centro", iCentro);
		data.putExtra("Terminal", iTerminal);
		data.putExtra("Numero", dNumero);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Replaces a NULL text column with "" so that later trims and displays do not meet null.
	 */
	private static String Nvl(String cValor) {
		return cValor == null ? "" : cValor;
	}
}
