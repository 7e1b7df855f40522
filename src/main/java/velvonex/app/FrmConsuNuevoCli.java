/*
 * Searches the new clients kept in NUEVOCLI for a fiscal name, trade name or CIF that contains the
 * typed text, and sends the one touched back to the caller as result extras. onCreate opens the
 * database, seeds the search box from the Cliente extra and runs Consulta once. The TextWatcher
 * runs Consulta again after every edit. A click goes through Devuelve, which copies that row's
 * fields from the adapter into an Intent, sets RESULT_OK and leaves through Salida. The database
 * stays open from onCreate until Salida or onDestroy, and every keystroke queries it.
 */
package velvonex.app;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import velvonex.adapters.ClientesListNuevoAdapter;
import velvonex.bbdd.GestorBD;
import velvonex.beans.NuevoCli;

/**
 * Search of the new clients entered on this device (NUEVOCLI) by fiscal name, trade name or CIF,
 * opened by FrmNuevoCli's search button with {Cliente} ("%": all) and request code 1. The chosen
 * one goes back with RESULT_OK under the keys FrmNuevoCli reads to edit it.
 */
public class FrmConsuNuevoCli extends Activity {

	/**
	 * Opened in onCreate and used by every Consulta. Salida and onDestroy close it.
	 */
	private GestorBD myBDAdapter;
	private SQLiteDatabase db;
	private ListView lv1;
	private EditText etBuscar;
	/**
	 * Replaced on each Consulta. Devuelve reads by position from the current adapter, so a
	 * position always refers to the list on screen.
	 */
	private ClientesListNuevoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_consunuevocli);
		setTitle("Nuevos clientes");

		lv1 = (ListView) findViewById(R.id.listView1);
		etBuscar = (EditText) findViewById(R.id.etBuscar);
		// The caller must send extras, because getString is called straight on getExtras(). A "%"
		// filter is shown as an empty box. The first pattern is then "%%", which matches any
		// non-null value in the three searched columns.
		String cFiltro = getIntent().getExtras().getString("Cliente", "%");
		etBuscar.setText(cFiltro.equals("%") ? "" : cFiltro);

		// If opening the database or the first query throws, the message is shown in a toast and
		// the list stays without an adapter.
		try {
			myBDAdapter = new GestorBD(this);
			db = myBDAdapter.getWritableDatabase();
			// The watcher is added after the setText above, so seeding the box does not fire it.
			// That is why the first search is run here by hand.
			Consulta(etBuscar.getText().toString());
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}

		// Runs after each change with the whole text, so the list always matches the box's current
		// contents.
		etBuscar.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				Consulta(s.toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Devuelve(position);
			}
		});

		findViewById(R.id.btnSalir).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Salida();
			}
		});
	}

	private void Consulta(String cTexto) {
		// Spaces around the text are dropped. For example, " ana " becomes "%ana%", a substring
		// match on any of the three columns; SQLite LIKE ignores case for ASCII letters.
		String cPatron = "%" + cTexto.trim() + "%";
		ArrayList<NuevoCli> lista = new ArrayList<NuevoCli>();
		// The NuevoCli constructor below reads this column order by index (0 to 34). Adding or
		// moving a column means shifting every index after it.
		Cursor c = db.rawQuery("SELECT fiNCli_Ind, fcNCliPed, fcNCliCod, fiNCliDE, fcNCliNomFis, fcNCliNomCom, fcNCliPers, "
				+ "fcNCliCif, fcNCliSig, fcNCliNum, fcNCliDom, fcNCliCodPos, fcNCliPob, fcNCliProv, fcNCliTf1, fcNCliEmail, "
				+ "fiNCliRegFis, fiNCliTarifa, fiNCliTipoFac, fiNCliEstable, fiNCliRutMov, fcNCliDias, fcNCliFreq, "
				+ "fdNCliGPSLatEnt, fdNCliGPSLonEnt, fcNCliMAper, fcNCliMCier, fcNCliTAper, fcNCliTCier, fcNCliMotivo, "
				+ "fcNCliCodBaja, fiNCliDEBaja, fcNCliCheck, fiNCliAge, fiNCliForPago FROM NUEVOCLI "
				+ "WHERE fcNCliNomFis LIKE ? OR fcNCliNomCom LIKE ? OR fcNCliCif LIKE ? ORDER BY fcNCliNomFis",
				new String[] { cPatron, cPatron, cPatron });
		// No match leaves the list empty, and an empty adapter is still set so the old rows
		// disappear.
		if (c.moveToFirst()) {
			do {
				lista.add(new NuevoCli(c.getLong(0), s(c, 1), s(c, 2), c.getInt(3), s(c, 4), s(c, 5), s(c, 6), s(c, 7),
						s(c, 8), s(c, 9), s(c, 10), s(c, 11), s(c, 12), s(c, 13), s(c, 14), s(c, 15), c.getInt(16),
						c.getInt(17), c.getInt(18), c.getInt(19), c.getInt(20), s(c, 21), s(c, 22), c.getFloat(23),
						c.getFloat(24), s(c, 25), s(c, 26), s(c, 27), s(c, 28), s(c, 29), s(c, 30), c.getInt(31),
						s(c, 32), c.getInt(33), c.getInt(34)));
			} while (c.moveToNext());
		}
		// The rows have already been copied into NuevoCli objects, so the cursor can be closed
		// before the adapter is built.
		c.close();
		adapter = new ClientesListNuevoAdapter(this, lista);
		lv1.setAdapter(adapter);
	}

	/** A NULL text column as "", so FrmNuevoCli can read every key back. */
	private static String s(Cursor c, int i) {
		return c.isNull(i) ? "" : c.getString(i);
	}

	/**
	 * Each key is one that FrmNuevoCli reads to fill its form. The index is sent as an int taken
	 * from the adapter's item id.
	 */
	private void Devuelve(int p) {
		Intent intent = new Intent();
		intent.putExtra("nomf", adapter.getNombreFis(p));
		intent.putExtra("nomc", adapter.getNombreCom(p));
		intent.putExtra("tact", adapter.getPersona(p));
		intent.putExtra("dirr", adapter.getDomicilio(p));
		intent.putExtra("pobl", adapter.getPoblacion(p));
		intent.putExtra("codpo", adapter.getCodPos(p));
		intent.putExtra("prov", adapter.getProvincia(p));
		intent.putExtra("ciff", adapter.getCif(p));
		intent.putExtra("telf", adapter.getTelefono1(p));
		intent.putExtra("regi", adapter.getRegimen(p));
		intent.putExtra("tari", adapter.getTarifa(p));
		intent.putExtra("tifa", adapter.getTipoFac(p));
		intent.putExtra("ruta", adapter.getRutaMov(p));
		intent.putExtra("dias", adapter.getDias(p));
		intent.putExtra("frecu", adapter.getFrecuencia(p));
		intent.putExtra("sigla", adapter.getSigla(p));
		intent.putExtra("email", adapter.getEmail(p));
		intent.putExtra("estab", adapter.getEstab(p));
		intent.putExtra("num", adapter.getNumero(p));
		intent.putExtra("latitud", adapter.getLatitud(p));
		intent.putExtra("longitud", adapter.getLongitud(p));
		intent.putExtra("motivo", adapter.getMotivo(p));
		intent.putExtra("maper", adapter.getMAper(p));
		intent.putExtra("mcier", adapter.getMCier(p));
		intent.putExtra("taper", adapter.getTAper(p));
		intent.putExtra("tcier", adapter.getTCier(p));
		intent.putExtra("indice", (int) adapter.getItemId(p));
		intent.putExtra("codigoBaja", adapter.getCodBaja(p));
		intent.putExtra("deBaja", adapter.getDeBaja(p));
		intent.putExtra("check", adapter.getCheck(p));
		intent.putExtra("agente", adapter.getAgen(p));
		intent.putExtra("formapago", adapter.getFormaPago(p));
		intent.putExtra("pedido", adapter.getPedido(p));
		// The result must be set before Salida calls finish, or the caller would not receive it.
		setResult(RESULT_OK, intent);
		Salida();
	}

	@Override
	protected void onDestroy() {
		// Salida may already have closed db, so isOpen keeps this from closing it a second time.
		if (db != null && db.isOpen()) db.close();
		if (myBDAdapter != null) myBDAdapter.close();
		super.onDestroy();
	}

	private void Salida() {
		// Closes the database before finish, because this screen is done with it once a client is
		// chosen or the user exits.
		if (db != null) db.close();
		if (myBDAdapter != null) myBDAdapter.close();
		finish();
	}
}
