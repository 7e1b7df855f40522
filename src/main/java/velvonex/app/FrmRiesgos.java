/*
 * Shows a client's credit position, read once in onCreate: the limit from CLIENTES, each PCOB
 * document still owed with its due date and amount, their total, and how much remains below the
 * limit or how far it is exceeded. A database error is shown in a toast, and the fields not yet
 * filled keep their layout values. The database and helper are closed in onDestroy.
 */
package velvonex.app;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import velvonex.bbdd.GestorBD;
import velvonex.beans.MdShared;

/**
 * A client's credit risk (extras Cliente, DE, NomF, NomC): the limit the company grants
 * (CLIENTES.fdCliRiesgo, 0 for none), what the client still owes in PCOB, document by document,
 * and what is left. The risk is the client's, whatever its delivery address.
 */
public class FrmRiesgos extends Activity {

	private GestorBD myBDAdapter;
	private SQLiteDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_riesgos);

		Bundle extras = getIntent().getExtras();
		// The code is left-padded to 10 characters for both queries and trimmed only for display.
		String cCodCli = MdShared.LPAD(extras.getString("Cliente"), 10);
		((TextView) findViewById(R.id.tvCliente)).setText(cCodCli.trim() + " " + extras.getString("NomF", "").trim()
				+ "\n" + extras.getString("NomC", "").trim());
		((Button) findViewById(R.id.btnSalir)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		try {
			myBDAdapter = new GestorBD(this);
			db = myBDAdapter.getWritableDatabase();
			float dLimite = 0;
			// MAX over every row of the code gives a single limit even when the client has several
			// DE rows; NULL counts as 0, and with no row MAX yields NULL, which also reads as 0.
			Cursor c = db.rawQuery("SELECT MAX(IFNULL(fdCliRiesgo, 0)) FROM CLIENTES WHERE fcCliCod = ?", new String[]{cCodCli});
			if (c.moveToFirst()) dLimite = c.getFloat(0);
			c.close();

			float dPendiente = 0;
			ArrayList<String> lista = new ArrayList<String>();
			// A document's amount is debit minus credit, with NULLs as 0; an overpaid document
			// gives a negative amount and lowers the total.
			c = db.rawQuery("SELECT fcPcoDocum, fcPcoFeV, IFNULL(fdPcoDeb, 0) - IFNULL(fdPcoHab, 0) FROM PCOB "
					+ "WHERE fcPcoCod = ? ORDER BY fcPcoFeV, fcPcoDocum", new String[]{cCodCli});
			while (c.moveToNext()) {
				dPendiente += c.getFloat(2);
				// The due date is stored as yyyyMMdd and shown as dd/MM/yyyy.
				String cFev = c.getString(1).trim();
				// A due date shorter than 8 characters is shown as stored.
				if (cFev.length() >= 8)
					cFev = cFev.substring(6, 8) + "/" + cFev.substring(4, 6) + "/" + cFev.substring(0, 4);
				lista.add(c.getString(0).trim() + "   Vto. " + cFev + "   " + MdShared.fFormataVer(c.getFloat(2), 2));
			}
			c.close();
			((ListView) findViewById(R.id.lvDocumentos)).setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, lista));

			((TextView) findViewById(R.id.tvPendiente)).setText("Pendiente de cobro: " + MdShared.fFormataVer(dPendiente, 2));
			TextView tvLimite = (TextView) findViewById(R.id.tvLimite);
			TextView tvDisponible = (TextView) findViewById(R.id.tvDisponible);
			if (dLimite == 0) {
				tvLimite.setText("Sin límite de riesgo");
				tvDisponible.setText("");
			} else {
				// For example, a limit of 1000 and 1250 pending gives −250, shown in red as
				// exceeded by 250; exactly 0 shows as available 0.
				float dDisponible = dLimite - dPendiente;
				tvLimite.setText("Límite de riesgo: " + MdShared.fFormataVer(dLimite, 2));
				if (dDisponible < 0) {
					tvDisponible.setText("Riesgo superado en " + MdShared.fFormataVer(-dDisponible, 2));
					tvDisponible.setTextColor(Color.RED);
				} else {
					tvDisponible.setText("Disponible: " + MdShared.fFormataVer(dDisponible, 2));
				}
			}
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		if (db != null) db.close();
		if (myBDAdapter != null) myBDAdapter.close();
		super.onDestroy();
	}
}
