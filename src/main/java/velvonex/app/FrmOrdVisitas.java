package velvonex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import velvonex.adapters.OrdVisitaAdapter;
import velvonex.adapters.RutasAdapter;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorGeneral;
import velvonex.bbdd.GestorOrdRutas;
import velvonex.bbdd.GestorOrdenDia;
import velvonex.beans.Combo;
import velvonex.beans.General;
import velvonex.beans.OrdenDia;

/**
 * Reorders the day's visits of one route (FrmRutero's menu "Ordenar Visitas", daily-visit mode).
 * The day is the weekday of the work date, as the route screen computes it. A long press picks a
 * client up and a tap on another row drops it there. Aceptar writes the new order into ORDRUT,
 * so the route screen lists the day in that order, and into ORDENDIA, which sync sends.
 */
public class FrmOrdVisitas extends Activity {

	private GestorBD myBDAdapter = null;
	private SQLiteDatabase db;
	private GestorGeneral gestorGEN;
	private GestorOrdRutas gestorORDRUTAS;
	private GestorOrdenDia gestorORDDIA;
	private General oGeneral;

	private Spinner spRuta;
	private ListView lv1;
	private TextView tvDia;
	private Button btnOK, btnSalir;

	private final ArrayList<Combo> lista_rutas = new ArrayList<Combo>();
	private ArrayList<OrdenDia> lista_orden = new ArrayList<OrdenDia>();
	private OrdVisitaAdapter adapter;

	private final String[] pcDias = { "Domingo", "Lunes", "Martes", "Miercoles", "Jueves", "Viernes", "Sabado" };
	private int piDiaSem = 1;
	private int piCogido = -1;
	private boolean plCambiado = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_ordvisitas);
		setTitle("Ordenar Visitas");

		spRuta = (Spinner) findViewById(R.id.spinner1);
		lv1 = (ListView) findViewById(R.id.listView1);
		tvDia = (TextView) findViewById(R.id.tvDia);
		btnOK = (Button) findViewById(R.id.btnOK);
		btnSalir = (Button) findViewById(R.id.btnSalir);

		if (AbrirBD()) {
			gestorGEN = new GestorGeneral(db);
			gestorORDRUTAS = new GestorOrdRutas(db);
			gestorORDDIA = new GestorOrdenDia(db);
			oGeneral = gestorGEN.leeGeneral();
			if (oGeneral != null) {
				piDiaSem = DiaSemana(oGeneral.getFecWork());
				tvDia.setText(pcDias[piDiaSem - 1]);
				CargaRutas();
				Eventos();
			} else {
				Aviso("ERROR en tabla GENERALES");
			}
		}
	}

	private void Eventos() {
		spRuta.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				CargaVisitas();
			}

			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});

		// Long press: the client to move.
		lv1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				piCogido = position;
				lv1.setItemChecked(position, true);
				Toast.makeText(FrmOrdVisitas.this, "Pulse la nueva posicion de " + adapter.getcNomFis(position).trim(),
						Toast.LENGTH_SHORT).show();
				return true;
			}
		});

		// Tap while a client is picked up: it takes this row's place.
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (piCogido != -1 && piCogido != position) {
					adapter.onDrop(piCogido, position);
					adapter.notifyDataSetChanged();
					plCambiado = true;
				}
				lv1.setItemChecked(position, false);
				piCogido = -1;
			}
		});

		btnOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Grabar()) Salida();
			}
		});

		btnSalir.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Salida();
			}
		});
	}

	/**
	 * Routes that have visits on the day, for the spinner.
	 */
	private void CargaRutas() {
		lista_rutas.clear();
		Cursor c = db.rawQuery("SELECT fiRutCod, fcRutNom FROM RUTAS WHERE fiRutCod IN "
				+ "(SELECT fiOrdRuta FROM ORDRUT WHERE fcOrdDiaSem = ?) ORDER BY fiRutOrd, fiRutCod",
				new String[] { String.valueOf(piDiaSem) });
		if (c.moveToFirst()) {
			do {
				lista_rutas.add(new Combo(String.valueOf(c.getInt(0)), c.getString(1)));
			} while (c.moveToNext());
		}
		c.close();
		spRuta.setAdapter(new RutasAdapter(this, lista_rutas));
		if (lista_rutas.isEmpty()) Aviso("No hay visitas para el " + pcDias[piDiaSem - 1]);
	}

	/**
	 * The day's clients of the chosen route, in the order the route screen shows them in
	 * daily-visit mode (turn, then index).
	 */
	private void CargaVisitas() {
		lista_orden = new ArrayList<OrdenDia>();
		piCogido = -1;
		plCambiado = false;
		Cursor c = db.rawQuery("SELECT ORDRUT.fiOrdRuta, ORDRUT.fcOrdDiaSem, ORDRUT.fiOrdOrden, ORDRUT.fcOrdCli, ORDRUT.fiOrdDE, "
				+ "CLIENTES.fcCliNomFis, CLIENTES.fcCliNomCom, CLIENTES.fcCliSig, CLIENTES.fcCliDom, ORDRUT.fcOrdFreq, "
				+ "CLIENTES.fcCliSitu FROM ORDRUT, CLIENTES "
				+ "WHERE ORDRUT.fiOrdRuta = ? AND ORDRUT.fcOrdDiaSem = ? "
				+ "AND ORDRUT.fcOrdCli = CLIENTES.fcCliCod AND ORDRUT.fiOrdDE = CLIENTES.fiCliDE "
				+ "ORDER BY ORDRUT.fcOrdTurno, ORDRUT.fiOrd_Ind",
				new String[] { RutaElegida(), String.valueOf(piDiaSem) });
		if (c.moveToFirst()) {
			do {
				lista_orden.add(new OrdenDia(c.getInt(0), c.getString(1), c.getInt(2), c.getString(3), c.getInt(4),
						c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getInt(10)));
			} while (c.moveToNext());
		}
		c.close();
		adapter = new OrdVisitaAdapter(this, lista_orden);
		lv1.setAdapter(adapter);
	}

	private String RutaElegida() {
		int piPos = spRuta.getSelectedItemPosition();
		if (piPos < 0) return "0";
		return ((RutasAdapter) spRuta.getAdapter()).getCodigo(piPos);
	}

	/**
	 * The route's rows of the day take, in their new order, the day's ORDRUT indexes from lowest to
	 * highest and the visit orders 1, 2, 3... Each row is found by its old order, and the new one is
	 * stored negated until all are written, so no row is matched twice. ORDENDIA gets the route's
	 * new order for the day, marked as changed.
	 */
	private boolean Grabar() {
		if (adapter == null || !plCambiado) return true;
		String pcRuta = RutaElegida();
		String pcDia = String.valueOf(piDiaSem);
		ArrayList<Integer> indices = new ArrayList<Integer>();
		Cursor c = db.rawQuery("SELECT fiOrd_Ind FROM ORDRUT WHERE fiOrdRuta = ? AND fcOrdDiaSem = ? ORDER BY fiOrd_Ind",
				new String[] { pcRuta, pcDia });
		if (c.moveToFirst()) {
			do {
				indices.add(c.getInt(0));
			} while (c.moveToNext());
		}
		c.close();

		db.beginTransaction();
		try {
			gestorORDDIA.borraRuta(Integer.parseInt(pcRuta), pcDia);
			for (int i = 0; i < adapter.getCount(); i++) {
				gestorORDRUTAS.CambiaOrden(adapter.getiRuta(i), pcDia, adapter.getiOrden(i), adapter.getcCodigo(i),
						adapter.getiDE(i), -(i + 1), -indices.get(i));
				gestorORDDIA.GrabaOrdenRuta(adapter.getiRuta(i), pcDia, i + 1, adapter.getcCodigo(i),
						adapter.getiDE(i), "1");
			}
			gestorORDRUTAS.FijaOrden(Integer.parseInt(pcRuta), pcDia);
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			Aviso("Grabando orden: " + e.getMessage());
			return false;
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Calendar.DAY_OF_WEEK of the work date (dd/MM/yyyy): Sunday 1 to Saturday 7, as ORDRUT's
	 * fcOrdDiaSem holds it.
	 */
	private int DiaSemana(String cFecha) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(cFecha));
			return calendar.get(Calendar.DAY_OF_WEEK);
		} catch (Exception e) {
			return 1;
		}
	}

	public boolean AbrirBD() {
		try {
			myBDAdapter = new GestorBD(this);
			db = myBDAdapter.getWritableDatabase();
			return true;
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		}
	}

	private void Salida() {
		if (db != null) db.close();
		myBDAdapter.close();
		finish();
	}

	@Override
	protected void onDestroy() {
		if (db != null && db.isOpen()) db.close();
		if (myBDAdapter != null) myBDAdapter.close();
		super.onDestroy();
	}

	public void Aviso(String cMensaje) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Ordenar Visitas");
		builder.setMessage(cMensaje);
		builder.setCancelable(false);
		builder.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
