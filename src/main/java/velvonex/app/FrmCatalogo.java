/*
 * Turns the saved or newly chosen filters into a WHERE clause and lists the matching articles
 * through FrmSubFyArt.LeeArticulos. The same list goes to FrmSubFyArt.AbreConsulta when a row is
 * tapped, so positions match. At start, saved filters (recognised by the opcCata key) are applied
 * at once; without them the filter dialog opens first, and its answer returns through
 * finDialogoCC, which saves the filters and lists.
 */
package velvonex.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import velvonex.adapters.ArtListAdapter;
import velvonex.bbdd.GestorBD;
import velvonex.beans.Articulo;
import velvonex.uti.DialogoAcotaCata;

/**
 * The catalogue by filters ("filtros" true, from FrmGridViewCata's "Buscar"): group, section,
 * maker, brand, family, subfamily and a text, chosen in DialogoAcotaCata, or only the articles of a
 * promotion lot ("Especiales"). The filters stay for the session (grupoCata, seccionCata,
 * fabriCata, marcaCata, famCata, subfCata, ArtiBuscaCata, opcCata); "Filtros" changes them. A row
 * opens the articles one by one in FrmConArtVenta. Catalogo holds the running instance.
 */
public class FrmCatalogo extends Activity implements DialogoAcotaCata.Acotaciones {

	public static Activity Catalogo;

	private GestorBD myBDAdapter;
	private SQLiteDatabase db;
	private TextView tvTitulo;
	private ListView lv;
	/**
	 * Replaced by each successful Listado, always together with the adapter built from it.
	 */
	private ArrayList<Articulo> Lista_art = new ArrayList<Articulo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_catalogo);
		Catalogo = this;

		tvTitulo = (TextView) findViewById(R.id.tvTitulo);
		lv = (ListView) findViewById(R.id.listView1);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes Lista_art, the very list the current adapter shows.
				FrmSubFyArt.AbreConsulta(FrmCatalogo.this, Lista_art, position);
			}
		});
		Button btnFiltros = (Button) findViewById(R.id.btnFiltros);
		btnFiltros.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Filtros();
			}
		});

		try {
			myBDAdapter = new GestorBD(this);
			db = myBDAdapter.getWritableDatabase();
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			// Returning here skips both the list and the dialog, so nothing queries a database
			// that did not open.
			return;
		}
		SharedPreferences prefs = getSharedPreferences("parametros", Context.MODE_PRIVATE);
		// opcCata works as the sign of saved filters because finDialogoCC writes all eight keys
		// together.
		if (prefs.contains("opcCata")) {
			Listado(prefs.getString("ArtiBuscaCata", ""), prefs.getInt("grupoCata", 0), prefs.getInt("seccionCata", 0),
					prefs.getInt("fabriCata", 0), prefs.getInt("marcaCata", 0), prefs.getInt("famCata", 0),
					prefs.getInt("subfCata", 0), prefs.getInt("opcCata", 0));
		} else {
			Filtros();
		}
	}

	private void Filtros() {
		DialogoAcotaCata dialogo = new DialogoAcotaCata(this, this);
		dialogo.db = db;
		dialogo.show();
	}

	/**
	 * Answer of DialogoAcotaCata. Cancelled before any list was shown, the catalogue closes.
	 */
	public void finDialogoCC(String etTextoBuscar, String pcGrupo, String pcSeccion, String pcFabricante, String pcMarca,
			int piGrupo, int piSeccion, int piFabricante, int piMarca, int piFamilia, int piSubfamilia, int piOpcion, boolean plCond) {
		if (!plCond) {
			// No adapter yet means no list was ever shown (first use, nothing saved), so
			// cancelling closes the screen; a later cancel keeps the current list.
			if (lv.getAdapter() == null) finish();
			return;
		}
		// commit writes synchronously, so the next onCreate already finds these values.
		getSharedPreferences("parametros", Context.MODE_PRIVATE).edit().putString("ArtiBuscaCata", etTextoBuscar)
				.putInt("grupoCata", piGrupo).putInt("seccionCata", piSeccion).putInt("fabriCata", piFabricante)
				.putInt("marcaCata", piMarca).putInt("famCata", piFamilia).putInt("subfCata", piSubfamilia)
				.putInt("opcCata", piOpcion).commit();
		Listado(etTextoBuscar, piGrupo, piSeccion, piFabricante, piMarca, piFamilia, piSubfamilia, piOpcion);
	}

	/**
	 * Lists the articles that pass every filter given (0 or "" = any).
	 */
	private void Listado(String cTexto, int iGrupo, int iSeccion, int iFabricante, int iMarca, int iFamilia,
			int iSubfamilia, int iOpcion) {
		// Starting from "1 = 1" lets every condition begin with AND. Example: group 3 and brand 7
		// give "1 = 1 AND A.fiArtGru = ? AND A.fiArtMar = ?" with arguments "3", "7".
		StringBuilder cWhere = new StringBuilder("1 = 1");
		ArrayList<String> aArgs = new ArrayList<String>();
		String[] aCampos = {"fiArtGru", "fiArtSecc", "fiArtFab", "fiArtMar", "fiArtFam", "fiArtSubf"};
		int[] aValores = {iGrupo, iSeccion, iFabricante, iMarca, iFamilia, iSubfamilia};
		for (int i = 0; i < aCampos.length; i++) {
			if (aValores[i] != 0) {
				cWhere.append(" AND A.").append(aCampos[i]).append(" = ?");
				aArgs.add(String.valueOf(aValores[i]));
			}
		}
		if (cTexto != null && !cTexto.trim().equals("")) {
			// The description may contain the text anywhere, while the trimmed code must start
			// with it; the two arguments are added in placeholder order.
			cWhere.append(" AND (A.fcArtDes LIKE ? OR TRIM(A.fcArtCodigo) LIKE ?)");
			aArgs.add("%" + cTexto.trim() + "%");
			aArgs.add(cTexto.trim() + "%");
		}
		// Option 1 keeps only articles whose code and presentation appear in LOTESPROMA; any other
		// value adds nothing.
		if (iOpcion == 1) {
			cWhere.append(" AND EXISTS (SELECT 1 FROM LOTESPROMA L WHERE L.fcLPACodigo = A.fcArtCodigo AND L.fiLPAPres = A.fiArtPrese)");
		}
		try {
			// On an exception the previous list, adapter and title stay as they were.
			Lista_art = FrmSubFyArt.LeeArticulos(this, db, cWhere.toString(), aArgs.toArray(new String[0]));
			lv.setAdapter(new ArtListAdapter(this, Lista_art));
			tvTitulo.setText("Catálogo (" + Lista_art.size() + " artículos)");
			// An empty result still sets its empty adapter, so the title reads 0 articles.
			if (Lista_art.isEmpty()) Toast.makeText(this, "Ningún artículo cumple los filtros", Toast.LENGTH_LONG).show();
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
