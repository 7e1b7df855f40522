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

import velvonex.adapters.LinTrzTrasAdapter;
import velvonex.bbdd.GestorBD;
import velvonex.beans.TrasLinTRZ;

/**
 * The lots of a reload line (TrasLinTRZ of "Recarga" and "Linea"), or of a regularization line
 * (ReguLinTRZ) when "Opci" is "2", as LinRecaListAdapter opens it. FrmListaInvTRZ and
 * FrmListaInvEntTRZ list other lots the same way, each from its own table (Lotes).
 */
public class FrmListaTraTRZ extends Activity {

	protected SQLiteDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_listatratrz);
		Bundle extras = getIntent().getExtras();
		((TextView) findViewById(R.id.tvTitulo)).setText(extras.getString("Descripcion"));
		((Button) findViewById(R.id.btnSalir)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		try {
			db = new GestorBD(this).getWritableDatabase();
			Listado(Lotes(extras), extras.getInt("Decican"));
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The lots to list, in TrasLinTRZ's column order: document, line, number, units, quantity
	 * without multiple, quantity, lot and the four dates.
	 */
	protected Cursor Lotes(Bundle extras) {
		String[] aLinea = {String.valueOf(extras.getInt("Recarga")), String.valueOf(extras.getInt("Linea"))};
		if ("2".equals(extras.getString("Opci")))
			return LotesRegula(aLinea[1]);
		return db.rawQuery("SELECT * FROM TrasLinTRZ WHERE fiTrzlCod = ? AND fiTrzlLin = ? ORDER BY fiTrzlNum", aLinea);
	}

	/** A regularization line's lots, known by the line alone, as FrmLineasRegula reads them. */
	protected Cursor LotesRegula(String cLinea) {
		return db.rawQuery("SELECT * FROM ReguLinTRZ WHERE fiTrzuLin = ? ORDER BY fiTrzuNum", new String[]{cLinea});
	}

	private void Listado(Cursor c, int iDeciCan) {
		ArrayList<TrasLinTRZ> lista = new ArrayList<>();
		while (c.moveToNext()) {
			lista.add(new TrasLinTRZ(c.getInt(0), c.getInt(1), c.getInt(2), c.getFloat(3), c.getFloat(4), c.getFloat(5),
					Texto(c, 6), Texto(c, 7), Texto(c, 8), Texto(c, 9), Texto(c, 10), iDeciCan, "", 0, 0));
		}
		c.close();
		((ListView) findViewById(R.id.listView1)).setAdapter(new LinTrzTrasAdapter(this, lista));
	}

	private static String Texto(Cursor c, int i) {
		return c.isNull(i) ? "" : c.getString(i);
	}

	@Override
	protected void onDestroy() {
		if (db != null)
			db.close();
		super.onDestroy();
	}
}
