package velvonex.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import velvonex.adapters.ArticuloAdapter;
import velvonex.beans.Articulo;

/**
 * The articles of a catalogue list one per page (ArticuloAdapter), from the one touched (extras
 * Articulos, Posicion). The page's button picks the article for the document: the adapter leaves it
 * in the settings and closes this screen and the catalogue screens under it. In the start screen's
 * catalogue ("siCata") there is no button. Consulta holds the running instance.
 */
public class FrmConArtVenta extends Activity {

	public static Activity Consulta;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_conartventa);
		Consulta = this;

		final ArrayList<Articulo> lista = (ArrayList<Articulo>) getIntent().getSerializableExtra("Articulos");
		final TextView tvTitulo = (TextView) findViewById(R.id.tvTitulo);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ArticuloAdapter(this, lista));
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tvTitulo.setText((position + 1) + " de " + lista.size());
			}
		});
		int iPosicion = getIntent().getIntExtra("Posicion", 0);
		pager.setCurrentItem(iPosicion);
		tvTitulo.setText((iPosicion + 1) + " de " + lista.size());
	}
}
