/*
 * Lists one client's purchase history of a single article and can hand that article back to the
 * caller. onCreate copies every extra into fields, wires the buttons, then opens the database and
 * reads GENERAL before Consulta runs. Consulta depends on both db and oGeneral. If opening fails,
 * the toast shows and the list stays empty. Pegar and Salida close the database and finish.
 * onDestroy closes it again only while it is still open.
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
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.adapters.EstadisAdapter;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorGeneral;
import velvonex.beans.EstCli;
import velvonex.beans.General;

/**
 * Every purchase of one article by the client (ESTCLI, or NESTCLI when "Prov" is given), the
 * latest first: document, date, price, quantity and discount. Opened from FrmEstadisticas with
 * request code 4. In paste mode (Pegar) a tap or "Pegar" returns the article to FrmEstadisticas
 * as {codigo, prese, descripcion} with RESULT_OK; "Lotes" shows the lots the client received of it.
 */
public class FrmEstadisticas2 extends Activity {

	private GestorBD myBDAdapter;
	private SQLiteDatabase db;
	private General oGeneral;
	private ListView lv1;
	private Button btnPegar, btnLotes, btnSalir;
	private String pcCodCli, pcNomF, pcArt, pcDes, pcVerDos, pcProv;
	private int piDE, piPress;
	private boolean plDos, plPegar;
	private final ArrayList<EstCli> lista_estcli = new ArrayList<EstCli>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_estadisticas2);
		setTitle("Estadisticas");

		Bundle bundle = getIntent().getExtras();
		pcCodCli = bundle.getString("Cliente");
		piDE = bundle.getInt("DE");
		pcNomF = bundle.getString("NomF");
		pcArt = bundle.getString("Articulo");
		piPress = bundle.getInt("Press");
		pcDes = bundle.getString("Descripcion");
		plDos = bundle.getBoolean("DOS");
		// With no "VerDOS" extra the value is "0", so Consulta keeps only rows whose DOS column is
		// "0".
		pcVerDos = bundle.getString("VerDOS", "0");
		plPegar = bundle.getBoolean("Pegar");
		// An empty or missing "Prov" selects the ESTCLI columns; any other value selects NESTCLI.
		pcProv = bundle.getString("Prov", "");

		((TextView) findViewById(R.id.tvNom)).setText(pcNomF);
		((TextView) findViewById(R.id.tvArticulo)).setText(pcArt.trim() + "/"
				+ String.format(Locale.getDefault(), "%03d", piPress) + " " + pcDes);
		// The "DOS" flag picks the header gradient, matching the colour the lots screen uses.
		findViewById(R.id.lyCabecera).setBackgroundResource(plDos ? R.drawable.degradado : R.drawable.degradado_verde);

		lv1 = (ListView) findViewById(R.id.listView1);
		btnPegar = (Button) findViewById(R.id.btnPegar);
		btnLotes = (Button) findViewById(R.id.btnLotes);
		btnSalir = (Button) findViewById(R.id.btnSalir);
		btnPegar.setVisibility(plPegar ? View.VISIBLE : View.GONE);

		btnPegar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Pegar();
			}
		});
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (plPegar) Pegar();
			}
		});
		btnLotes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(FrmEstadisticas2.this, FrmEstadisticas2Det.class);
				// The lots screen receives the same extras, so it reads the client, DE, article
				// and presentation this screen was opened with.
				intent.putExtras(getIntent().getExtras());
				startActivity(intent);
			}
		});
		btnSalir.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Salida();
			}
		});

		try {
			myBDAdapter = new GestorBD(this);
			db = myBDAdapter.getWritableDatabase();
			oGeneral = new GestorGeneral(db).leeGeneral();
			Consulta();
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The rows go to EstadisAdapter with the description "XYZ" plus the quantity and price
	 * decimals, which gives them its per-document layout (the article is in the header).
	 */
	private void Consulta() {
		// Both tables share one column layout that differs only by prefix. "Est" yields names like
		// fcEstCli in ESTCLI; "NEst" yields fcNEstCli in NESTCLI.
		String cT = pcProv.trim().equals("") ? "Est" : "NEst";
		String cTabla = cT.equals("Est") ? "ESTCLI" : "NESTCLI";
		String cQuery = "SELECT fi" + cT + "Cli_Ind, fc" + cT + "Cli, fi" + cT + "DE, fc" + cT + "Fecha, fi" + cT + "Fam, fi" + cT + "Subf, "
				+ "fc" + cT + "Art, fi" + cT + "Pre, fc" + cT + "Docum, fi" + cT + "Lin, fi" + cT + "Subl, fd" + cT + "Can, "
				+ "fd" + cT + "Prec, fc" + cT + "TipDto, fd" + cT + "Dto, fi" + cT + "Uni, fd" + cT + "Alm, fd" + cT + "Bas, "
				+ "fd" + cT + "Log, fd" + cT + "Com, fd" + cT + "Csm, fc" + cT + "Com, fd" + cT + "Neto, fi" + cT + "Age "
				+ "FROM " + cTabla + " WHERE fc" + cT + "Cli = ? AND fi" + cT + "DE = ? AND fc" + cT + "Art = ? AND fi" + cT + "Pre = ?";
		// The arguments follow the order of the ? placeholders; the optional DOS value is appended
		// last, to match its clause.
		ArrayList<String> args = new ArrayList<String>();
		args.add(pcCodCli);
		args.add(String.valueOf(piDE));
		args.add(pcArt);
		args.add(String.valueOf(piPress));
		// "0" and "1" keep that kind of document; "2" (FrmEstadisticas' Plus) keeps both.
		if (pcVerDos.trim().equals("0") || pcVerDos.trim().equals("1")) {
			cQuery += " AND fc" + cT + "DOS = ?";
			args.add(pcVerDos.trim());
		}
		// ORDER BY goes on after the optional DOS clause so that the SQL stays valid in both
		// cases.
		cQuery += " ORDER BY fc" + cT + "Fecha DESC, fc" + cT + "Docum DESC";

		// The two decimal settings are appended to the marker. With integer settings of 2 and 3 it
		// reads "XYZ23".
		String cXYZ = "XYZ" + oGeneral.getDeciCan() + oGeneral.getDeciPre();
		// Clearing first keeps a repeated call from duplicating rows.
		lista_estcli.clear();
		Cursor cu = db.rawQuery(cQuery, args.toArray(new String[0]));
		if (cu.moveToFirst()) {
			do {
				// The cursor indexes 0 to 23 follow the SELECT column order, so any change to that
				// list must be mirrored here.
				lista_estcli.add(new EstCli(cu.getInt(0), cu.getString(1), cu.getInt(2), cu.getString(3), cu.getInt(4),
						cu.getInt(5), cu.getString(6), cu.getInt(7), cu.getString(8), cu.getInt(9), cu.getInt(10),
						cu.getFloat(11), cu.getFloat(12), cu.getString(13), cu.getFloat(14), cu.getInt(15),
						cu.getFloat(16), cu.getFloat(17), cu.getFloat(18), cu.getFloat(19), cu.getFloat(20),
						cu.getString(21), cu.getFloat(22), cu.getInt(23), cXYZ, "", cXYZ));
			} while (cu.moveToNext());
		}
		cu.close();
		lv1.setAdapter(new EstadisAdapter(this, lista_estcli));
	}

	/** The article back to FrmEstadisticas, which asks whether to add it to the document. */
	private void Pegar() {
		Intent intent = new Intent();
		intent.putExtra("codigo", pcArt);
		intent.putExtra("prese", piPress);
		intent.putExtra("descripcion", pcDes);
		// The result is set before Salida finishes the activity, so FrmEstadisticas receives the
		// code, presentation and description.
		setResult(RESULT_OK, intent);
		Salida();
	}

	private void Salida() {
		// Salida closes db here, and the isOpen check in onDestroy keeps it from closing the
		// database a second time.
		if (db != null) db.close();
		if (myBDAdapter != null) myBDAdapter.close();
		finish();
	}

	@Override
	protected void onDestroy() {
		if (db != null && db.isOpen()) db.close();
		if (myBDAdapter != null) myBDAdapter.close();
		super.onDestroy();
	}
}
