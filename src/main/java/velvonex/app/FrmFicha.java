package velvonex.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import velvonex.bbdd.GestorBD;
import velvonex.beans.MdShared;
import velvonex.ficha.ObservableScrollView;
import velvonex.ficha.ScrollViewListener;
import velvonex.uti.DialogoAcotaFicha;

/**
 * The client's product sheet, page of FrmVPFicha (extras Cliente, DE, NomF): one row per article
 * bought, with the quantity of each of the last visits (FICHACAB days, FICHAGRE quantities), in the
 * order the settings give (desFich, famFich, codFich). "fichaColor" marks the articles bought close
 * to their expiry. "Filtros" narrows it by group, section, maker and brand (DialogoAcotaFicha). The
 * family of the row at the top stays in sight while scrolling; a row opens the article's
 * information. FrmFichaGRE is the same sheet grouped by family.
 */
public class FrmFicha extends Fragment implements ScrollViewListener, DialogoAcotaFicha.Acotaciones {

	private static final int MAX_DIAS = 6;

	private SQLiteDatabase db;
	private GestorBD myBDAdapter;
	private String pcCliente, pcFiltro = "";
	private int piDE;
	private TextView tvFamilia;
	private TableLayout tlFicha;

	public static FrmFicha newInstance(Bundle datos, int position) {
		FrmFicha f = new FrmFicha();
		f.setArguments(datos);
		return f;
	}

	/** Grouped by family, with a header row for each (FrmFichaGRE). */
	protected boolean Agrupada() {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View oLayout = inflater.inflate(R.layout.pantalla_ficha, container, false);
		Bundle datos = getArguments() == null ? new Bundle() : getArguments();
		pcCliente = MdShared.LPAD(datos.getString("Cliente", ""), 10);
		piDE = datos.getInt("DE");

		((TextView) oLayout.findViewById(R.id.tvCliente)).setText(pcCliente.trim() + "-" + piDE + " " + datos.getString("NomF", "").trim());
		tvFamilia = (TextView) oLayout.findViewById(R.id.tvFamilia);
		tlFicha = (TableLayout) oLayout.findViewById(R.id.tlFicha);
		((ObservableScrollView) oLayout.findViewById(R.id.svFicha)).setScrollViewListener(this);
		((Button) oLayout.findViewById(R.id.btnFiltros)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DialogoAcotaFicha dialogo = new DialogoAcotaFicha(getActivity(), FrmFicha.this);
				dialogo.db = db;
				dialogo.show();
			}
		});

		try {
			myBDAdapter = new GestorBD(getActivity());
			db = myBDAdapter.getWritableDatabase();
			Pinta();
		} catch (Exception e) {
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return oLayout;
	}

	public void finDialogoCC(String cFiltro, boolean lSel) {
		if (!lSel) return;
		pcFiltro = cFiltro;
		Pinta();
	}

	/**
	 * Builds the sheet: the header with the visit days, then the articles with their quantities.
	 */
	private void Pinta() {
		tlFicha.removeAllViews();
		ArrayList<String> aDias = new ArrayList<String>();
		Cursor c = db.rawQuery("SELECT fcChacDia FROM FICHACAB WHERE fcChacCli = ? AND fiChacDE = ? ORDER BY fcChacDia DESC LIMIT " + MAX_DIAS,
				new String[]{pcCliente, String.valueOf(piDE)});
		while (c.moveToNext()) aDias.add(c.getString(0).trim());
		c.close();

		TableRow cabecera = new TableRow(getActivity());
		Celda(cabecera, "Artículo", true);
		for (String cDia : aDias) Celda(cabecera, cDia.length() == 8 ? cDia.substring(6, 8) + "/" + cDia.substring(4, 6) : cDia, true);
		tlFicha.addView(cabecera);

		SharedPreferences prefs = getActivity().getSharedPreferences("parametros", Context.MODE_PRIVATE);
		String cOrden = prefs.getBoolean("desFich", false) ? "ARTICULOS.fcArtDes"
				: prefs.getBoolean("famFich", false) ? "G.fiChagFam, ARTICULOS.fcArtDes" : "G.fcChagArt, G.fiChagPress";
		if (Agrupada()) cOrden = "G.fiChagFam, " + cOrden;
		boolean lColor = prefs.getBoolean("fichaColor", true);

		// One row per article: its description, family and the quantity of each day
		LinkedHashMap<String, Object[]> filas = new LinkedHashMap<String, Object[]>();
		c = db.rawQuery("SELECT G.fcChagArt, G.fiChagPress, ARTICULOS.fcArtDes, IFNULL(F.fcFamNom, ''), G.fcChagDia, G.fdChagAC, "
				+ "IFNULL(G.fcChagTipCad, '') FROM FICHAGRE G JOIN ARTICULOS ON TRIM(ARTICULOS.fcArtCodigo) = TRIM(G.fcChagArt) "
				+ "AND ARTICULOS.fiArtPrese = G.fiChagPress LEFT OUTER JOIN FAMILIAS F ON F.fiFamCod = G.fiChagFam "
				+ "WHERE G.fcChagCli = ? AND G.fiChagDE = ? " + pcFiltro + " ORDER BY " + cOrden,
				new String[]{pcCliente, String.valueOf(piDE)});
		while (c.moveToNext()) {
			String cClave = c.getString(0).trim() + "/" + c.getInt(1);
			Object[] fila = filas.get(cClave);
			if (fila == null) {
				fila = new Object[]{c.getString(0).trim(), c.getInt(1), c.getString(2).trim(), c.getString(3).trim(), new float[aDias.size()], false};
				filas.put(cClave, fila);
			}
			int iDia = aDias.indexOf(c.getString(4).trim());
			if (iDia >= 0) ((float[]) fila[4])[iDia] += c.getFloat(5);
			if (c.getString(6).trim().equals("1")) fila[5] = true;
		}
		c.close();

		String cFamilia = null;
		for (final Object[] fila : filas.values()) {
			if (Agrupada() && !fila[3].equals(cFamilia)) {
				TableRow grupo = new TableRow(getActivity());
				grupo.setTag(fila[3]);
				grupo.setBackgroundResource(R.drawable.degradado_azulclaro);
				Celda(grupo, (String) fila[3], true);
				tlFicha.addView(grupo);
			}
			cFamilia = (String) fila[3];
			TableRow tr = new TableRow(getActivity());
			tr.setTag(fila[3]);
			if (lColor && (Boolean) fila[5]) tr.setBackgroundResource(R.drawable.degradado_rojoclaro);
			Celda(tr, fila[2] + " (" + fila[0] + ")", false);
			for (float dCan : (float[]) fila[4]) Celda(tr, dCan == 0 ? "" : MdShared.fFormataVer(dCan, 0), false);
			tr.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent(getActivity(), FrmInfoArt.class);
					i.putExtra("ARTICULOS", (String) fila[0]);
					i.putExtra("Presentacion", (Integer) fila[1]);
					startActivity(i);
				}
			});
			tlFicha.addView(tr);
		}
		tvFamilia.setText(filas.isEmpty() ? "Sin compras en la ficha" : (String) filas.values().iterator().next()[3]);
	}

	private void Celda(TableRow tr, String cTexto, boolean lNegrita) {
		TextView tv = new TextView(getActivity());
		tv.setText(cTexto);
		tv.setPadding(8, 4, 8, 4);
		if (lNegrita) tv.setTypeface(Typeface.DEFAULT_BOLD);
		tr.addView(tv);
	}

	/**
	 * The family of the first row still in sight goes to the title.
	 */
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
		for (int i = 1; i < tlFicha.getChildCount(); i++) {
			View fila = tlFicha.getChildAt(i);
			if (fila.getBottom() > y) {
				tvFamilia.setText((String) fila.getTag());
				return;
			}
		}
	}

	@Override
	public void onDestroyView() {
		if (db != null) db.close();
		if (myBDAdapter != null) myBDAdapter.close();
		super.onDestroyView();
	}
}
