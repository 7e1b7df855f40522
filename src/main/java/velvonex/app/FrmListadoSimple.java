/*
 * Shows a read-only list under two titles taken from the intent extras. The database is opened,
 * read into memory and closed inside onCreate; when cValor1 is not "1" nothing is read and the
 * list stays empty.
 */
package velvonex.app;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import velvonex.bbdd.GestorBD;
import velvonex.beans.ListadoSimple;
import velvonex.beans.MdShared;

/**
 * A plain read-only list with two titles (cTitulo1, cTitulo2). What it lists comes from cValor1:
 * "1" is the pagarés of the collection apunte iValor1 (TmpPagCob), as FrmPendCobro's info
 * button shows them.
 */
public class FrmListadoSimple extends Activity {

	/**
	 * Filled before the adapter is set, so the adapter receives the finished list.
	 */
	private final ArrayList<ListadoSimple> Lista_simple = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_listadosimple);

		Bundle extras = getIntent().getExtras();
		// cTitulo1 serves as both the window title and the first heading.
		setTitle(extras.getString("cTitulo1", ""));
		((TextView) findViewById(R.id.tvTitulo1)).setText(extras.getString("cTitulo1", ""));
		((TextView) findViewById(R.id.tvTitulo2)).setText(extras.getString("cTitulo2", ""));
		ListView lvListado = (ListView) findViewById(R.id.lvListado);
		((Button) findViewById(R.id.btnSalir)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		try {
			SQLiteDatabase db = new GestorBD(this).getWritableDatabase();
			// Defaults to "", so a missing cValor1 reads nothing.
			if (extras.getString("cValor1", "").equals("1")) {
				Cursor c = db.rawQuery("SELECT fiTPCmp_Ind, fcTPCPagare, fcTPCFecha, fdTPCImp FROM TmpPagCob"
						+ " WHERE fiTPCApunte = ? ORDER BY fiTPCmp_Ind", new String[]{String.valueOf(extras.getInt("iValor1"))});
				// moveToFirst guards the do-while, so an empty result adds no rows.
				if (c.moveToFirst())
					do {
						// Each row reads pagaré, date and amount with two decimals, separated by
						// two spaces.
						Lista_simple.add(new ListadoSimple(c.getInt(0), c.getString(1).trim() + "  " + c.getString(2).trim()
								+ "  " + MdShared.fFormataVer(c.getFloat(3), 2)));
					} while (c.moveToNext());
				c.close();
			}
			// Closed once the rows are copied into Lista_simple.
			db.close();
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}

		lvListado.setAdapter(new ArrayAdapter<ListadoSimple>(this, android.R.layout.simple_list_item_1, Lista_simple) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Overridden so the row shows getcSimple instead of the item's toString.
				TextView tv = (TextView) super.getView(position, convertView, parent);
				tv.setText(getItem(position).getcSimple());
				return tv;
			}
		});
	}
}
