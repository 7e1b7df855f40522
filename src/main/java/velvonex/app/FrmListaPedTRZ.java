/*
 * Lists the lots of one order line read from PEDLINTRZ and shows them with the transfer lot
 * adapter. All rows are read into memory during onCreate, so the database is closed before the
 * screen is used.
 */
package velvonex.app;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.adapters.LinTrzTrasAdapter;
import velvonex.bbdd.GestorBD;
import velvonex.beans.TrasLinTRZ;

/**
 * The lots (PEDLINTRZ) of one order line, as LinPedListAdapter's traceability button sends it:
 * the document key (pedido, ejercicio, serie, centro, terminal, numero), linea and sublinea, the
 * article (codigo, presentacion, descripcion) and its quantity decimals (decican). Each lot shows
 * its quantity, units and dates in the rows of the transfer lots.
 */
public class FrmListaPedTRZ extends Activity {

	/**
	 * Both are opened and closed inside onCreate.
	 */
	private GestorBD myBDAdapter;
	private SQLiteDatabase db;
	private ArrayList<TrasLinTRZ> Lista_trz = new ArrayList<TrasLinTRZ>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_listatratrz);

		// The title is code, presentation padded to three digits (7 becomes 007) and description.
		Bundle extras = getIntent().getExtras();
		((TextView) findViewById(R.id.tvTitulo)).setText(extras.getString("codigo", "").trim() + "/"
				+ String.format(Locale.getDefault(), "%03d", extras.getInt("presentacion")) + " " + extras.getString("descripcion", "").trim());

		((Button) findViewById(R.id.btnSalir)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// The finally block closes the database even when the query fails; the list is already
		// built by then, so the adapter does not need it.
		try {
			myBDAdapter = new GestorBD(this);
			db = myBDAdapter.getWritableDatabase();
			Listado(extras);
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		} finally {
			if (db != null) db.close();
			if (myBDAdapter != null) myBDAdapter.close();
		}
	}

	private void Listado(Bundle extras) {
		// Read once because it is both a query key and the line stored in each lot.
		int iLinea = extras.getInt("linea");
		// IFNULL turns missing lot and date values into empty text, so the rows never hold null
		// strings.
		Cursor c = db.rawQuery("SELECT fiTRZNum, fdTRZUnd, fdTRZSin, fdTRZCan, IFNULL(fcTRZLote, ''), IFNULL(fcTRZFecCad, ''), "
				+ "IFNULL(fcTRZFecCon, ''), IFNULL(fcTRZFecEnv, ''), IFNULL(fcTRZFecFab, '') FROM PEDLINTRZ "
				+ "WHERE fcTRZPedido = ? AND fiTRZEje = ? AND fcTRZSerie = ? AND fiTRZCentro = ? AND fiTRZTermi = ? "
				+ "AND fdTRZNumero = ? AND fiTRZLin = ? AND fiTRZSub = ? ORDER BY fiTRZNum",
				new String[]{extras.getString("pedido"), String.valueOf(extras.getInt("ejercicio")), extras.getString("serie"),
						String.valueOf(extras.getInt("centro")), String.valueOf(extras.getInt("terminal")),
						String.valueOf(extras.getFloat("numero")), String.valueOf(iLinea), String.valueOf(extras.getInt("sublinea"))});
		Lista_trz.clear();
		while (c.moveToNext()) {
			// The first field is 0 here; each lot carries the line from the extras and the
			// decimals sent as decican.
			Lista_trz.add(new TrasLinTRZ(0, iLinea, c.getInt(0), c.getFloat(1), c.getFloat(2), c.getFloat(3), c.getString(4),
					c.getString(5), c.getString(6), c.getString(7), c.getString(8), extras.getInt("decican"), "", 0, 0));
		}
		c.close();
		((ListView) findViewById(R.id.listView1)).setAdapter(new LinTrzTrasAdapter(this, Lista_trz));
	}
}
