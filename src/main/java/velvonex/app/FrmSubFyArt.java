package velvonex.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import velvonex.adapters.ArtListAdapter;
import velvonex.bbdd.GestorBD;
import velvonex.bbdd.GestorDivisiones;
import velvonex.bbdd.GestorFamilia;
import velvonex.beans.Articulo;
import velvonex.beans.Familias;

/**
 * The articles of one family, or of one of its subfamilies (extras division, familia, subfamilia;
 * subfamilia 0 = the whole family), or of the group, section, maker or brand familia when campo
 * names that column of ARTICULOS (titulo its name), as FrmGridViewCata chose them. A row opens the
 * articles one by one in FrmConArtVenta, where one is picked. Articulo holds the running instance, which the
 * article pager closes when an article is picked.
 */
public class FrmSubFyArt extends Activity {

	public static Activity Articulo;

	private GestorBD myBDAdapter;
	private SQLiteDatabase db;
	private ArrayList<Articulo> Lista_art = new ArrayList<Articulo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_catalogo);
		Articulo = this;

		Bundle extras = getIntent().getExtras();
		int piDivision = extras.getInt("division");
		int piFamilia = extras.getInt("familia");
		int piSubfamilia = extras.getInt("subfamilia");

		TextView tvTitulo = (TextView) findViewById(R.id.tvTitulo);
		findViewById(R.id.btnFiltros).setVisibility(View.GONE);
		ListView lv = (ListView) findViewById(R.id.listView1);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AbreConsulta(FrmSubFyArt.this, Lista_art, position);
			}
		});

		try {
			myBDAdapter = new GestorBD(this);
			db = myBDAdapter.getWritableDatabase();

			String cCampo = extras.getString("campo", "fiArtFam");
			String cTitulo = extras.getString("titulo", "");
			if (cCampo.equals("fiArtFam")) {
				Familias oFam = new GestorFamilia(db).leeFam(piFamilia, piDivision);
				if (oFam == null) oFam = new GestorFamilia(db).leeFam1(piFamilia);
				cTitulo = (oFam == null) ? "Familia " + piFamilia : oFam.getFcFamNom().trim();
			}
			String cWhere = "A." + cCampo + " = ?";
			ArrayList<String> aArgs = new ArrayList<String>();
			aArgs.add(String.valueOf(piFamilia));
			// The division counts only when DIVISIONES knows it: families without one keep 0
			if (cCampo.equals("fiArtFam") && new GestorDivisiones(db).leeDiv(piDivision) != null) {
				cWhere += " AND A.fiArtDiv = ?";
				aArgs.add(String.valueOf(piDivision));
			}
			if (piSubfamilia != 0) {
				cWhere += " AND A.fiArtSubf = ?";
				aArgs.add(String.valueOf(piSubfamilia));
				Cursor c = db.rawQuery("SELECT fcSFNom FROM SUBFAMILIAS WHERE fiSFamCod = ? AND fiSSubfCod = ?",
						new String[]{String.valueOf(piFamilia), String.valueOf(piSubfamilia)});
				if (c.moveToFirst()) cTitulo += " / " + c.getString(0).trim();
				c.close();
			}
			Lista_art = LeeArticulos(this, db, cWhere, aArgs.toArray(new String[0]));
			tvTitulo.setText(cTitulo + " (" + Lista_art.size() + ")");
			lv.setAdapter(new ArtListAdapter(this, Lista_art));

			// "recordar": the catalogue shows again the article picked last in this session
			int iPosi = getSharedPreferences("parametros", Context.MODE_PRIVATE).getInt("posiCata", 0);
			if (Boolean.TRUE.equals(FrmStart.lshRecordar) && iPosi < Lista_art.size()) lv.setSelection(iPosi);
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The articles (ARTICULOS A) that cWhere selects, with their default image (ARTIMG), in the
	 * order the settings give (description, family or code). Rows are simple, without image, when
	 * the setting "simple" is on.
	 */
	static ArrayList<Articulo> LeeArticulos(Context ctx, SQLiteDatabase db, String cWhere, String[] aArgs) {
		boolean lSimple = ctx.getSharedPreferences("parametros", Context.MODE_PRIVATE).getBoolean("simple", false);
		String cOrden = Boolean.TRUE.equals(FrmStart.lshDescripcion) ? "A.fcArtDes"
				: Boolean.TRUE.equals(FrmStart.lshFamilia) ? "A.fiArtFam, A.fcArtDes" : "A.fcArtCodigo, A.fiArtPrese";
		ArrayList<Articulo> lista = new ArrayList<Articulo>();
		Cursor c = db.rawQuery("SELECT A.rowid, A.fcArtCodigo, A.fiArtPrese, A.fcArtDes, IFNULL(A.fcArtRes, ''), IFNULL(A.fcArtTipArt, ''), "
				+ "A.fcArtTrz, A.fdArtMult, A.fdArtUndCsm, A.fdArtUndCom, A.fdArtUndLog, A.fdArtUndAlm, A.fiArtAgAlm, A.fiArtAgBas, "
				+ "A.fiArtAgLog, A.fiArtAgCom, A.fiArtAgCsM, IFNULL(C.fcArtImgFich, '') FROM ARTICULOS A LEFT OUTER JOIN ARTIMG C "
				+ "ON A.fcArtCodigo = C.fcArtImgCod AND A.fiArtPrese = C.fiArtImgPrese AND C.fcArtImgPredet = '1' "
				+ "WHERE " + cWhere + " ORDER BY " + cOrden, aArgs);
		while (c.moveToNext()) {
			lista.add(new Articulo(c.getLong(0), c.getString(1), c.getInt(2), c.getString(3), c.getString(4), c.getString(5),
					c.getString(6), c.getFloat(7), c.getFloat(8), c.getFloat(9), c.getFloat(10), c.getFloat(11), c.getInt(12),
					c.getInt(13), c.getInt(14), c.getInt(15), c.getInt(16), "", 0, "", "", c.getString(17), lSimple, 0));
		}
		c.close();
		return lista;
	}

	/**
	 * Shows the articles of the list one by one from iPosicion (FrmConArtVenta), where one is picked.
	 */
	static void AbreConsulta(Activity activity, ArrayList<Articulo> lista, int iPosicion) {
		Intent i = new Intent(activity, FrmConArtVenta.class);
		i.putExtra("Articulos", lista);
		i.putExtra("Posicion", iPosicion);
		activity.startActivity(i);
	}

	@Override
	protected void onDestroy() {
		if (db != null) db.close();
		if (myBDAdapter != null) myBDAdapter.close();
		super.onDestroy();
	}
}
