/*
 * Reads the extras and today's date once in onCreate, opens the database, then fills the list
 * through Condiciones, which rebuilds the whole adapter from a single query each time the kind
 * buttons change. The list's ArtCondiAdapter then supplies the article code and presentation
 * passed to FrmInfoArt. The database stays open until onDestroy closes it.
 */
package velvonex.app;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import velvonex.adapters.ArtCondiAdapter;
import velvonex.bbdd.GestorBD;
import velvonex.beans.ArtiCondi;
import velvonex.beans.MdShared;

/**
 * The articles under a client's special conditions today (extras Cliente, DE, Ruta): its agreed
 * conditions (A, CondiExc/CondiLin), and the offers (O, OFERTAS) and promotions (P, PROMEXT) for
 * the client or its route, narrowed to one kind with the buttons above the list. Tapping an
 * article opens its information.
 */
public class FrmAcotaCondiCli extends Activity {

	private GestorBD myBDAdapter;
	private SQLiteDatabase db;
	private String pcCodCli, pcHoy;
	private int piDE, piRuta;
	private ListView lvArticulos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_acotacondicli);

		Bundle extras = getIntent().getExtras();
		// Padded to 10 with MdShared.LPAD, the form the query compares with = against the client
		// columns; the title trims it back.
		pcCodCli = MdShared.LPAD(extras.getString("Cliente"), 10);
		piDE = extras.getInt("DE");
		piRuta = extras.getInt("Ruta");
		// A yyyyMMdd string orders as text the same way the dates do, which is what lets the query
		// compare validity dates with <= and >=.
		pcHoy = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
		((TextView) findViewById(R.id.tvCliente)).setText("Condiciones " + pcCodCli.trim() + "/"
				+ String.format(Locale.getDefault(), "%03d", piDE));

		((Button) findViewById(R.id.btnSalir)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		lvArticulos = (ListView) findViewById(R.id.lvArticulos);
		lvArticulos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast holds because Condiciones always sets an ArtCondiAdapter on this list.
				ArtCondiAdapter adapter = (ArtCondiAdapter) parent.getAdapter();
				Intent i = new Intent(FrmAcotaCondiCli.this, FrmInfoArt.class);
				i.putExtra("ARTICULOS", adapter.getCodigo(position));
				i.putExtra("Presentacion", adapter.getPress(position));
				startActivity(i);
			}
		});
		((RadioGroup) findViewById(R.id.rgTipo)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the three buttons (for instance -1 when nothing is
				// checked) gives "", which lists every kind.
				Condiciones(Tipo(checkedId));
			}
		});

		try {
			myBDAdapter = new GestorBD(this);
			db = myBDAdapter.getWritableDatabase();
			// The first fill shows every kind; if opening the database fails, only the message
			// shows and the list stays empty.
			Condiciones("");
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	private static String Tipo(int idBoton) {
		if (idBoton == R.id.rbCondiciones) return "A";
		if (idBoton == R.id.rbOfertas) return "O";
		if (idBoton == R.id.rbPromociones) return "P";
		return "";
	}

	/** The client's articles of kind cTipo ("" every kind), by description. */
	private void Condiciones(String cTipo) {
		String cCli = pcCodCli, cDE = String.valueOf(piDE), cRuta = String.valueOf(piRuta);
		// The inner UNION gives the three sources the same columns, tagged A, O or P; conditions
		// carry empty dates. An offer or promotion applies when its client is blank or is this
		// client and address, its route is 0, NULL or this route, and today lies within both ends.
		// The LEFT JOINs keep articles missing from ARTICULOS (the code stands in as description)
		// or with no default image (''). The final ? = '' OR T.cTipo = ? lets one pair of
		// arguments switch the filter off, and ORDER BY 7 sorts by description.
		String cSql = "SELECT T.cTipo, T.cArt, T.iPres, T.cLabel, T.cDesde, T.cHasta, IFNULL(A.fcArtDes, T.cArt), "
				+ "IFNULL(I.fcArtImgFich, '') FROM ("
				+ "SELECT 'A' AS cTipo, L.fcCondiLArt AS cArt, L.fiCondiLPrese AS iPres, L.fcCondiLLab AS cLabel, "
				+ "'' AS cDesde, '' AS cHasta FROM CondiExc E INNER JOIN CondiLin L ON L.fiCondiLNum = E.fiCondiExcNum "
				+ "WHERE E.fcCondiExcCodigo = ? AND E.fiCondiExcDE = ? "
				+ "UNION ALL SELECT 'O', fcOfeArt, fiOfePres, fcOfeLabel, fOfeDeFec, fOfeHaFec FROM OFERTAS "
				+ "WHERE (TRIM(fcOfeCli) = '' OR (fcOfeCli = ? AND fiOfeDE = ?)) AND (IFNULL(fiOfeRutMov, 0) = 0 OR fiOfeRutMov = ?) "
				+ "AND fOfeDeFec <= ? AND fOfeHaFec >= ? "
				+ "UNION ALL SELECT 'P', fcPromArticulo, fiPromPrese, fcPromLabel, ffPromFechaIni, ffPromFechaFin FROM PROMEXT "
				+ "WHERE (TRIM(fcPromCliente) = '' OR (fcPromCliente = ? AND fiPromDirEnvio = ?)) AND (IFNULL(fiPromRutMov, 0) = 0 OR fiPromRutMov = ?) "
				+ "AND ffPromFechaIni <= ? AND ffPromFechaFin >= ?) T "
				+ "LEFT OUTER JOIN ARTICULOS A ON A.fcArtCodigo = T.cArt AND A.fiArtPrese = T.iPres "
				+ "LEFT OUTER JOIN ARTIMG I ON I.fcArtImgCod = T.cArt AND I.fiArtImgPrese = T.iPres AND I.fcArtImgPredet = '1' "
				+ "WHERE ? = '' OR T.cTipo = ? ORDER BY 7, T.cTipo";
		// The 14 arguments follow the placeholders in order: 2 for conditions, 5 for offers, 5 for
		// promotions, 2 for the kind, so any new placeholder needs its argument in the same place.
		Cursor c = db.rawQuery(cSql, new String[]{cCli, cDE, cCli, cDE, cRuta, pcHoy, pcHoy, cCli, cDE, cRuta, pcHoy, pcHoy, cTipo, cTipo});
		ArrayList<ArtiCondi> lista = new ArrayList<ArtiCondi>();
		while (c.moveToNext()) {
			// Only offers and promotions have a start date, so conditions get no validity text.
			String cVigencia = c.getString(4).trim().equals("") ? ""
					: "Del " + Fecha(c.getString(4)) + " al " + Fecha(c.getString(5));
			// The first argument is the running index 0, 1, 2…, and a NULL label becomes "".
			lista.add(new ArtiCondi(lista.size(), c.getString(1), c.getInt(2), c.getString(6).trim(), c.getString(0),
					c.getString(3) == null ? "" : c.getString(3).trim(), cVigencia, 3, c.getString(7)));
		}
		c.close();
		lvArticulos.setAdapter(new ArtCondiAdapter(this, lista));
	}

	/** yyyymmdd as dd/mm/yyyy. */
	private static String Fecha(String cFecha) {
		// Example: "12345678" gives "78/56/1234"; strings shorter than 8 are returned unchanged.
		return cFecha.length() < 8 ? cFecha : cFecha.substring(6, 8) + "/" + cFecha.substring(4, 6) + "/" + cFecha.substring(0, 4);
	}

	@Override
	protected void onDestroy() {
		// The database is closed before the GestorBD that opened it.
		if (db != null) db.close();
		if (myBDAdapter != null) myBDAdapter.close();
		super.onDestroy();
	}
}
