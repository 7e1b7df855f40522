package velvonex.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import velvonex.adapters.AdaptarorExpandible;
import velvonex.bbdd.GestorBD;
import velvonex.beans.Familias;
import velvonex.beans.Subfamilia;

/**
 * The catalogue: the families (FAMILIAS), each with its subfamilies (SUBFAMILIAS), or, as the
 * setting "OpcionVerCata" chooses, the groups, sections, makers or brands. A subfamily, or a family
 * that has none, or one of the others opens its articles in FrmSubFyArt; "Buscar" opens the
 * catalogue by filters (FrmCatalogo). Started from the start screen (CODIGO 0, only browsing: "siCata") and from
 * the article entry of a document (CODIGO 1), which reads the picked article from the settings
 * "codigoArt"/"presentacion". Catalogo holds the running instance: the article pager closes it
 * when an article is picked ("filtros" false).
 */
public class FrmGridViewCata extends Activity {

	public static Activity Catalogo;

	/** The views of "OpcionVerCata" 1 to 5: table, code, name, the article's column, their word. */
	private static final String[][] VISTAS = {{"FAMILIAS", "fiFamCod", "fcFamNom", "fiArtFam", "familias"},
			{"GRUPOS", "fiGruCodigo", "fcGruNombre", "fiArtGru", "grupos"},
			{"SECCIONES", "fiSecCodigo", "fcSecDescripcion", "fiArtSecc", "secciones"},
			{"FABRICANTES", "fiFabCodigo", "fcFabNombre", "fiArtFab", "fabricantes"},
			{"MARCAS", "fiMarCodigo", "fcMarDescripcion", "fiArtMar", "marcas"}};
	private String[] pcVista;

	private GestorBD myBDAdapter;
	private SQLiteDatabase db;
	private ExpandableListView elvFamilias;
	private final ArrayList<Familias> Lista_fam = new ArrayList<Familias>();
	private final ArrayList<Integer> Lista_div = new ArrayList<Integer>();
	private int piCodigo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_gridviewcata);
		Catalogo = this;

		Bundle extras = getIntent().getExtras();
		piCodigo = (extras == null) ? 0 : extras.getInt("CODIGO", 0);
		int iVista = getSharedPreferences("parametros", Context.MODE_PRIVATE).getInt("OpcionVerCata", 1);
		pcVista = VISTAS[(iVista >= 1 && iVista <= VISTAS.length) ? iVista - 1 : 0];

		TextView tvTitulo = (TextView) findViewById(R.id.tvTitulo);
		elvFamilias = (ExpandableListView) findViewById(R.id.elvFamilias);
		Button btnBuscar = (Button) findViewById(R.id.btnBuscar);

		// The catalogue by filters replaces this screen: the result goes on to whoever opened it.
		btnBuscar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getSharedPreferences("parametros", Context.MODE_PRIVATE).edit().putBoolean("filtros", true).commit();
				Intent i = new Intent(FrmGridViewCata.this, FrmCatalogo.class);
				i.putExtra("CODIGO", piCodigo);
				i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				startActivity(i);
				finish();
			}
		});

		// A family without subfamilies opens its articles; the others open and close as usual.
		elvFamilias.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				if (Lista_fam.get(groupPosition).getSubf().size() > 0) return false;
				AbreArticulos(groupPosition, 0);
				return true;
			}
		});
		elvFamilias.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				AdaptarorExpandible adapter = (AdaptarorExpandible) parent.getExpandableListAdapter();
				AbreArticulos(groupPosition, adapter.getSubfamiliaCod(groupPosition, childPosition));
				return true;
			}
		});

		if (AbrirBD()) {
			CargaFamilias();
			tvTitulo.setText("Catálogo (" + Lista_fam.size() + " " + pcVista[4] + ")");
		}
	}

	/**
	 * Fills the list with every family and its subfamilies (or the groups... of the view, without
	 * subfamilies), and opens again the family that the catalogue remembers ("famCata").
	 */
	private void CargaFamilias() {
		try {
			Cursor c = db.rawQuery(pcVista == VISTAS[0] ? "SELECT fiFamCod, fiFamDiv, fcFamNom FROM FAMILIAS ORDER BY fiFamDiv, fcFamNom"
					: "SELECT " + pcVista[1] + ", 0, " + pcVista[2] + " FROM " + pcVista[0] + " ORDER BY " + pcVista[2], null);
			while (c.moveToNext()) {
				Familias oFam = new Familias(c.getInt(0), c.getInt(1), c.getString(2));
				if (pcVista == VISTAS[0]) {
					Cursor cs = db.rawQuery("SELECT fiSSubfCod, fiSFamCod, fcSFNom FROM SUBFAMILIAS WHERE fiSFamCod = ? ORDER BY fcSFNom",
							new String[]{String.valueOf(c.getInt(0))});
					while (cs.moveToNext()) oFam.getSubf().add(new Subfamilia(cs.getInt(0), cs.getInt(1), cs.getString(2)));
					cs.close();
				}
				Lista_fam.add(oFam);
				Lista_div.add(c.getInt(1));
			}
			c.close();
			elvFamilias.setAdapter(new AdaptarorExpandible(this, Lista_fam));

			int iFamCata = getSharedPreferences("parametros", Context.MODE_PRIVATE).getInt("famCata", 0);
			for (int i = 0; i < Lista_fam.size(); i++) {
				if (Lista_fam.get(i).getFiFamCod() == iFamCata) {
					elvFamilias.expandGroup(i);
					elvFamilias.setSelectedGroup(i);
				}
			}
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Remembers the division, family and subfamily for this session and lists their articles.
	 */
	private void AbreArticulos(int iGrupo, int iSubfamilia) {
		int iDivision = Lista_div.get(iGrupo);
		int iFamilia = Lista_fam.get(iGrupo).getFiFamCod();
		SharedPreferences prefs = getSharedPreferences("parametros", Context.MODE_PRIVATE);
		prefs.edit().putInt("divCata", iDivision).putInt("famCata", iFamilia).putInt("subfCata", iSubfamilia).commit();

		Intent i = new Intent(this, FrmSubFyArt.class);
		Bundle b = new Bundle();
		b.putInt("CODIGO", piCodigo);
		b.putInt("division", iDivision);
		b.putInt("familia", iFamilia);
		b.putInt("subfamilia", iSubfamilia);
		b.putString("campo", pcVista[3]);
		b.putString("titulo", Lista_fam.get(iGrupo).getFcFamNom().trim());
		i.putExtras(b);
		startActivity(i);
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

	@Override
	protected void onDestroy() {
		if (db != null) db.close();
		if (myBDAdapter != null) myBDAdapter.close();
		super.onDestroy();
	}
}
