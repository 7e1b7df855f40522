/*
 * Shows a client's two consent flags and e-mail from the intent extras and, on OK, writes them to
 * the local database before closing. onCreate fills the form and opens the database. Grabar writes
 * to one of two tables, chosen by CLINUEVO. Salida closes the database and its helper and
 * finishes; both buttons end there, OK only after a successful save. onDestroy closes them again
 * only while the database is still open, so it does nothing after Salida.
 */
package velvonex.app;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import velvonex.bbdd.GestorBD;

/**
 * The client's data-protection consent: commercial use of the data (PTC) and transfer to third
 * parties (PTT), each "1" or "0", and the e-mail for the copy. An existing client (FrmVentas2,
 * CLINUEVO false) keeps them in CLIENTES.fcCliSW at positions 19 and 20, where FrmVentas2 reads
 * them; a new client (FrmNuevoCli, CLINUEVO true, DE = its NUEVOCLI index) in NUEVOCLI's
 * fcNCliPDC/fcNCliPDT, which sync sends with it.
 */
public class FrmProteccionDatos extends Activity {

	private GestorBD myBDAdapter;
	private SQLiteDatabase db;
	private String pcCodigo;
	private int piDE;
	private boolean plCliNuevo;
	private CheckBox chkPTC, chkPTT;
	private EditText etEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_protecciondatos);
		setTitle("Proteccion de datos");

		Bundle bundle = getIntent().getExtras();
		// piDE has two meanings: for a new client it is the NUEVOCLI row index, for an existing
		// one the fiCliDE that, with the code, picks the CLIENTES rows.
		pcCodigo = bundle.getString("CODIGO");
		piDE = bundle.getInt("DE");
		plCliNuevo = bundle.getBoolean("CLINUEVO");

		((TextView) findViewById(R.id.tvNomFis)).setText(bundle.getString("NomFis"));
		((TextView) findViewById(R.id.tvCif)).setText(bundle.getString("Cif"));
		chkPTC = (CheckBox) findViewById(R.id.chkPTC);
		chkPTT = (CheckBox) findViewById(R.id.chkPTT);
		etEmail = (EditText) findViewById(R.id.etEmail);
		// Any value but "1", including a missing extra, leaves the box unticked.
		chkPTC.setChecked("1".equals(bundle.getString("PTC")));
		chkPTT.setChecked("1".equals(bundle.getString("PTT")));
		etEmail.setText(bundle.getString("email"));

		findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Grabar()) Salida();
			}
		});
		findViewById(R.id.btnSalir).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Salida();
			}
		});

		// If this fails, db stays null and the form stays up; Grabar then fails inside its try,
		// shows the message and does not close.
		try {
			myBDAdapter = new GestorBD(this);
			db = myBDAdapter.getWritableDatabase();
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	private boolean Grabar() {
		String cPTC = chkPTC.isChecked() ? "1" : "0";
		String cPTT = chkPTT.isChecked() ? "1" : "0";
		String cEmail = etEmail.getText().toString().trim();
		try {
			if (plCliNuevo) {
				ContentValues cv = new ContentValues();
				cv.put("fcNCliPDC", cPTC);
				cv.put("fcNCliPDT", cPTT);
				// An empty e-mail leaves the stored one as it was rather than blanking it.
				if (!cEmail.equals("")) cv.put("fcNCliEmail", cEmail);
				db.update("NUEVOCLI", cv, "fiNCli_Ind = ?", new String[] { String.valueOf(piDE) });
			} else {
				// substr is 1-based: the first 19 characters stay, PTC and PTT become the 20th and
				// 21st, and everything from the 22nd on stays. The e-mail is not written on this
				// path.
				db.execSQL("UPDATE CLIENTES SET fcCliSW = substr(fcCliSW, 1, 19) || ? || ? || substr(fcCliSW, 22) "
						+ "WHERE fcCliCod = ? AND fiCliDE = ?", new Object[] { cPTC, cPTT, pcCodigo, piDE });
			}
			// Only a save that threw nothing returns true and lets OK close the screen.
			return true;
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		}
	}

	private void Salida() {
		if (db != null) db.close();
		if (myBDAdapter != null) myBDAdapter.close();
		finish();
	}

	@Override
	protected void onDestroy() {
		if (db != null && db.isOpen()) {
			db.close();
			if (myBDAdapter != null) myBDAdapter.close();
		}
		super.onDestroy();
	}
}
