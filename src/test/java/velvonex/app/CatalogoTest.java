/*
 * Walks the catalogue: FrmGridViewCata's expandable family list, FrmSubFyArt's article list,
 * FrmConArtVenta's one-article-per-page pager, and FrmInfoArt. Each step clicks a row or button
 * and builds the next activity from the intent that click recorded, through abreFamilia() and
 * inicia(). Every test loads velvonex/catalogo.sql with Fixture.arranca. One test sets
 * "parametros" preferences first and then checks where the picked article lands there.
 */
package velvonex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velvonex.app.Fixture.texto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import velvonex.adapters.ArtListAdapter;
import velvonex.beans.MdShared;

/**
 * The catalogue (families, a family's articles, one article per page) and an article's
 * information, over the rows of velvonex/catalogo.sql.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogoTest {

	private static <T extends Activity> T inicia(Class<T> clase, Intent intent) {
		// setup() takes the activity through create, start and resume, so its views and adapters
		// exist when the test reads them.
		return Robolectric.buildActivity(clase, intent).setup().get();
	}

	/** The catalogue screens down to a subfamily's (or a whole family's) articles. */
	private static FrmSubFyArt abreFamilia(FrmGridViewCata cata, int iGrupo, int iHijo) {
		ExpandableListView elv = cata.findViewById(R.id.elvFamilias);
		// A negative iHijo means the family's own row, so the whole family opens. Otherwise the
		// child row is packed for that group.
		long lPos = iHijo < 0 ? ExpandableListView.getPackedPositionForGroup(iGrupo)
				: ExpandableListView.getPackedPositionForChild(iGrupo, iHijo);
		// A child of a collapsed group has no flat position, so its group is expanded first. The
		// family row needs no expansion.
		if (iHijo >= 0) elv.expandGroup(iGrupo);
		// Clicks the row at its flat position with no view, as the list's item click does.
		elv.performItemClick(null, elv.getFlatListPosition(lPos), 0);
		return inicia(FrmSubFyArt.class, shadowOf(cata).getNextStartedActivity());
	}

	@Test
	public void catalogoDelInicioListaLosArticulosDeUnaSubfamilia() throws Exception {
		FrmStart inicio = Fixture.arranca("velvonex/catalogo.sql").get();
		inicio.findViewById(R.id.Catalogo).performClick();
		Intent i = shadowOf(inicio).getNextStartedActivity();
		assertEquals(FrmGridViewCata.class.getName(), i.getComponent().getClassName());
		// From the start screen, the catalogue is opened with CODIGO 0.
		assertEquals(0, i.getIntExtra("CODIGO", -1));

		FrmGridViewCata cata = inicia(FrmGridViewCata.class, i);
		assertEquals("Catálogo (2 familias)", ((TextView) cata.findViewById(R.id.tvTitulo)).getText().toString());
		// BEBIDAS, LACTEOS: the first subfamily of LACTEOS is LECHES
		FrmSubFyArt arts = abreFamilia(cata, 1, 0);
		// The title joins family and subfamily and counts their articles, here two.
		assertEquals("LACTEOS / LECHES (2)", ((TextView) arts.findViewById(R.id.tvTitulo)).getText().toString());
		ListView lv = arts.findViewById(R.id.listView1);
		ArtListAdapter adapter = (ArtListAdapter) lv.getAdapter();
		assertEquals(2, adapter.getCount());
		// Codes come back padded, so they are trimmed before comparing.
		assertEquals("1001", adapter.getCodigo(0).trim());
		assertEquals("LECHE DESNATADA 1L", adapter.getDescripcion(1));

		shadowOf(lv).performItemClick(1);
		FrmConArtVenta consulta = inicia(FrmConArtVenta.class, shadowOf(arts).getNextStartedActivity());
		ViewPager pager = consulta.findViewById(R.id.pager);
		// Clicking the second row opens the pager on item 1, which the title shows as "2 de 2".
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2 de 2", ((TextView) consulta.findViewById(R.id.tvTitulo)).getText().toString());
		// browsing from the start screen: no article is picked
		assertEquals(View.GONE, pager.findViewById(R.id.btok).getVisibility());
	}

	@Test
	public void articuloElegidoVuelveAlDocumento() throws Exception {
		Fixture.arranca("velvonex/catalogo.sql");
		SharedPreferences prefs = Fixture.ctx().getSharedPreferences("parametros", Context.MODE_PRIVATE);
		// as the article entry of a document opens the catalogue
		prefs.edit().putBoolean("siCata", false).putBoolean("filtros", false).commit();
		// Opened with CODIGO 1, where a document's article entry opens it; CODIGO 0 from the start
		// screen hides btok.
		FrmGridViewCata cata = inicia(FrmGridViewCata.class, new Intent(Fixture.ctx(), FrmGridViewCata.class).putExtra("CODIGO", 1));
		FrmSubFyArt arts = abreFamilia(cata, 0, -1);
		assertEquals(2, arts.<ListView>findViewById(R.id.listView1).getAdapter().getCount());
		shadowOf(arts.<ListView>findViewById(R.id.listView1)).performItemClick(0);
		FrmConArtVenta consulta = inicia(FrmConArtVenta.class, shadowOf(arts).getNextStartedActivity());

		// btok is looked up inside the pager's page views.
		consulta.findViewById(R.id.pager).findViewById(R.id.btok).performClick();
		// The pick is written to "parametros": code 2001, presentation "1" and family 20.
		assertEquals("2001", prefs.getString("codigoArt", "").trim());
		assertEquals("1", prefs.getString("presentacion", ""));
		assertEquals(20, prefs.getInt("famCata", 0));
		// All three screens finish, so the pick lands back on the screen that opened the
		// catalogue.
		assertTrue(consulta.isFinishing() && arts.isFinishing() && cata.isFinishing());
	}

	@Test
	public void informacionDelArticuloDesdeLaLista() throws Exception {
		Fixture.arranca("velvonex/catalogo.sql");
		FrmGridViewCata cata = inicia(FrmGridViewCata.class, new Intent(Fixture.ctx(), FrmGridViewCata.class));
		FrmSubFyArt arts = abreFamilia(cata, 1, 0);
		ListView lv = arts.findViewById(R.id.listView1);
		// Builds row 0's view from the adapter and presses its info button rather than the row, so
		// FrmInfoArt opens instead of the pager.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.btninfo).performClick();

		FrmInfoArt info = inicia(FrmInfoArt.class, shadowOf(arts).getNextStartedActivity());
		assertEquals("LECHE ENTERA 1L\nLECHE ENT", texto(info, R.id.tvDescripcion));
		assertEquals("1001 / 001", texto(info, R.id.tvCodigo));
		assertEquals("LACTEOS / LECHES", texto(info, R.id.tvFamilia));
		assertEquals("EAN 8410000010010", texto(info, R.id.tvEAN));
		// The price is formatted with MdShared.fFormataVer, as the screen does, so the decimal
		// separator matches in any locale.
		assertTrue(texto(info, R.id.tvPrecios).startsWith("Tarifa 1: " + MdShared.fFormataVer(0.95f, 2)));
		assertEquals(1, info.<ListView>findViewById(R.id.lvTecnicos).getAdapter().getCount());
		assertEquals(View.GONE, info.findViewById(R.id.btnKitt).getVisibility());
	}

	@Test
	public void articuloInexistenteCierraLaInformacion() throws Exception {
		Fixture.arranca("velvonex/catalogo.sql");
		Intent i = new Intent(Fixture.ctx(), FrmInfoArt.class).putExtra("ARTICULOS", "9999").putExtra("Presentacion", 1);
		// Only create() is run: the screen shows its toast and finishes while being created,
		// before start or resume.
		FrmInfoArt info = Robolectric.buildActivity(FrmInfoArt.class, i).create().get();
		assertEquals("El artículo 9999/1 no existe", ShadowToast.getTextOfLatestToast());
		assertTrue(info.isFinishing());
	}
}
