package velvonex.app;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorGeneral;
import velvonex.beans.General;

/**
 * Switches the fortnight the route works (FrmRutero's menu "Quincenar", forResult 888). In
 * fortnight mode (GENERAL.Varios index 8 = "1") index 9 shows the even fortnight's visits (QP)
 * and index 10 the odd one's (QI). Aceptar keeps only the chosen one and returns 888, on which
 * the route screen reloads GENERAL and redraws.
 */
public class FrmQuincenar extends Activity {

	private GestorBD myBDAdapter;
	private SQLiteDatabase db;
	private General oGeneral;
	private RadioButton rbPar, rbImpar;
	private Button btnOK, btnSalir;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_quincenar);
		setTitle("Quincenar");

		rbPar = (RadioButton) findViewById(R.id.rbPar);
		rbImpar = (RadioButton) findViewById(R.id.rbImpar);
		btnOK = (Button) findViewById(R.id.btnOK);
		btnSalir = (Button) findViewById(R.id.btnSalir);

		try {
			myBDAdapter = new GestorBD(this);
			db = myBDAdapter.getWritableDatabase();
			oGeneral = new GestorGeneral(db).leeGeneral();
			// The fortnight now shown; with both shown neither is ticked.
			boolean plPar = oGeneral.getVarios().substring(9, 10).equals("1");
			boolean plImpar = oGeneral.getVarios().substring(10, 11).equals("1");
			rbPar.setChecked(plPar && !plImpar);
			rbImpar.setChecked(plImpar && !plPar);
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			Salida();
			return;
		}

		btnOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!rbPar.isChecked() && !rbImpar.isChecked()) {
					Toast.makeText(FrmQuincenar.this, "Elija la quincena", Toast.LENGTH_SHORT).show();
					return;
				}
				String cVarios = oGeneral.getVarios();
				cVarios = cVarios.substring(0, 9) + (rbPar.isChecked() ? "10" : "01") + cVarios.substring(11);
				ContentValues cv = new ContentValues();
				cv.put("fcGenVarios", cVarios);
				db.update("GENERAL", cv, "fiGenCod = 1", null);
				setResult(888);
				Salida();
			}
		});

		btnSalir.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Salida();
			}
		});
	}

	@Override
	public void onBackPressed() {
		Salida();
	}

	private void Salida() {
		if (db != null) db.close();
		if (myBDAdapter != null) myBDAdapter.close();
		finish();
	}
}
