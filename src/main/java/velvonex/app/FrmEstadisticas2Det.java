/*
 * Shows the lots of one article received by a client, reusing the statistics layout with the Lotes
 * and Pegar buttons hidden. onCreate reads the keys from the extras, opens the database and runs
 * one grouped query over FICHATRZ. Even when that fails, the adapter is still set, with an empty
 * list. The database is closed by Salir or by onDestroy.
 */
package velvonex.app;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.adapters.Estadis2DetAdapter;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorGeneral;
import velvonex.beans.Est2Det;

/**
 * The lots of one article that the client received (FICHATRZ): lot, document date, expiry date
 * and quantity, one row per lot and date. Opened from the expiry notices (AvisosCaducadosAdapter)
 * and from FrmEstadisticas2 with {Cliente, DE, NomF, Articulo, Press, Descripcion}.
 */
public class FrmEstadisticas2Det extends Activity {

	private GestorBD myBDAdapter;
	private SQLiteDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_estadisticas2);
		setTitle("Lotes");

		Bundle bundle = getIntent().getExtras();
		String pcCodCli = bundle.getString("Cliente");
		int piDE = bundle.getInt("DE");
		String pcArt = bundle.getString("Articulo");
		int piPress = bundle.getInt("Press");

		((TextView) findViewById(R.id.tvNom)).setText(bundle.getString("NomF"));
		((TextView) findViewById(R.id.tvArticulo)).setText(pcArt.trim() + "/"
				+ String.format(Locale.getDefault(), "%03d", piPress) + " " + bundle.getString("Descripcion"));
		findViewById(R.id.lyCabecera).setBackgroundResource(bundle.getBoolean("DOS") ? R.drawable.degradado : R.drawable.degradado_verde);
		findViewById(R.id.btnLotes).setVisibility(View.GONE);
		findViewById(R.id.btnPegar).setVisibility(View.GONE);
		findViewById(R.id.btnSalir).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (db != null) db.close();
				if (myBDAdapter != null) myBDAdapter.close();
				finish();
			}
		});

		// The list is created outside the try block so the adapter below always gets a list, empty
		// if the query throws.
		ArrayList<Est2Det> lista_est2det = new ArrayList<Est2Det>();
		try {
			myBDAdapter = new GestorBD(this);
			db = myBDAdapter.getWritableDatabase();
			// The quantity decimals travel as the row's text, as Estadis2DetAdapter reads them.
			String cDeciCan = String.valueOf(new GestorGeneral(db).leeGeneral().getDeciCan());
			// Rows with the same lot, day and expiry collapse into one row. MIN of the index gives
			// that row an id, and the quantity sums both columns: rows of 5+0 and 3+2 show 10.
			// Newest days come first, then lots.
			Cursor c = db.rawQuery("SELECT MIN(fiChaz_Ind), fcChazLote, fcChazDia, fcChazFechaCad, SUM(fdChazAC + fdChazACD) "
					+ "FROM FICHATRZ WHERE fcChazCli = ? AND fiChazDE = ? AND fcChazArt = ? AND fiChazPress = ? "
					+ "GROUP BY fcChazLote, fcChazDia, fcChazFechaCad ORDER BY fcChazDia DESC, fcChazLote",
					new String[] { pcCodCli, String.valueOf(piDE), pcArt, String.valueOf(piPress) });
			if (c.moveToFirst()) {
				do {
					lista_est2det.add(new Est2Det(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), cDeciCan, c.getFloat(4)));
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
		((ListView) findViewById(R.id.listView1)).setAdapter(new Estadis2DetAdapter(this, lista_est2det));
	}

	@Override
	protected void onDestroy() {
		// Salir may already have closed db, hence the isOpen check.
		if (db != null && db.isOpen()) db.close();
		if (myBDAdapter != null) myBDAdapter.close();
		super.onDestroy();
	}
}
