/*
 * Lists the components of one kit article. onCreate reads them once into KittArt rows and shows
 * them through a KittDesAdapter on the catalogue layout, with its filter button hidden. The
 * database is opened and closed inside onCreate. The adapter is set after the finally block, so a
 * read error still shows whatever rows were already read.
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

import velvonex.adapters.KittDesAdapter;
import velvonex.bbdd.GestorBD;
import velvonex.beans.KittArt;
import velvonex.beans.MdShared;

/**
 * The components of a kit (KITS) with the quantity of each in one kit (extras Articulo, Press,
 * Des). A component's button opens its information.
 */
public class FrmKittDes extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_catalogo);
		findViewById(R.id.btnFiltros).setVisibility(View.GONE);

		Bundle extras = getIntent().getExtras();
		// The code is padded to 15 with LPAD for the query, and the title shows it trimmed.
		String pcArticulo = MdShared.LPAD(extras.getString("Articulo"), 15);
		int piPress = extras.getInt("Press");
		((TextView) findViewById(R.id.tvTitulo)).setText(pcArticulo.trim() + "/" + String.format(Locale.getDefault(), "%03d", piPress)
				+ " " + extras.getString("Des", "").trim());

		GestorBD myBDAdapter = new GestorBD(this);
		SQLiteDatabase db = null;
		ArrayList<KittArt> lista = new ArrayList<KittArt>();
		try {
			db = myBDAdapter.getWritableDatabase();
			// Quantity decimals come from the GENERAL row with code 1, or are 0 when that row is
			// missing.
			int iDeciCan = 0;
			Cursor c = db.rawQuery("SELECT fiGenDeciCan FROM GENERAL WHERE fiGenCod = 1", null);
			if (c.moveToFirst()) iDeciCan = c.getInt(0);
			c.close();
			// Both joins are outer, so a component missing from ARTICULOS keeps empty texts. Only
			// its default image ('1') is taken, or "" when it has none.
			c = db.rawQuery("SELECT K.fcKtsComArticulo, K.fiKtsComPresentacion, IFNULL(A.fcArtDes, ''), IFNULL(A.fcArtRes, ''), "
					+ "K.fdKtsCan, IFNULL(I.fcArtImgFich, '') FROM KITS K "
					+ "LEFT OUTER JOIN ARTICULOS A ON A.fcArtCodigo = K.fcKtsComArticulo AND A.fiArtPrese = K.fiKtsComPresentacion "
					+ "LEFT OUTER JOIN ARTIMG I ON I.fcArtImgCod = K.fcKtsComArticulo AND I.fiArtImgPrese = K.fiKtsComPresentacion "
					+ "AND I.fcArtImgPredet = '1' WHERE K.fcKtsArticulo = ? AND K.fiKtsPresentacion = ?",
					new String[]{pcArticulo, String.valueOf(piPress)});
			while (c.moveToNext()) {
				lista.add(new KittArt(c.getString(0), c.getInt(1), c.getString(2), c.getString(3), 0, 0, 0, c.getFloat(4),
						iDeciCan, 0, 0, c.getString(5)));
			}
			c.close();
			// An empty kit is reported, but the list is still set, empty.
			if (lista.isEmpty()) Toast.makeText(this, "El kit no tiene componentes", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		} finally {
			if (db != null) db.close();
			myBDAdapter.close();
		}
		((ListView) findViewById(R.id.listView1)).setAdapter(new KittDesAdapter(this, lista));
	}
}
