/*
 * Shows an article's images as swipeable pages with a thumbnail carousel below them. onCreate
 * opens the database, reads the title and the image list, and closes the database in finally
 * before any view is built. The pager and the carousel are filled from the same cursor order, so
 * one index names the same image in both. Two listeners keep the pair in step.
 */
package velvonex.app;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import velvonex.adapters.ArtImgAdapter;
import velvonex.bbdd.GestorBD;
import velvonex.beans.ArtImg;
import velvonex.beans.MdShared;
import velvonex.carousel.CarouselDataItem;
import velvonex.carousel.CarouselView;
import velvonex.carousel.CarouselViewAdapter;

/**
 * The images of an article (ARTIMG, the default first; extras ARTICULOS, Presentacion): one page
 * each, zoomable, and a carousel of them under the pages; touching one shows its page. Without
 * images the placeholder shows.
 */
public class FrmGaleria extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pantalla_imagenes);

		Bundle extras = getIntent().getExtras();
		// The code goes through MdShared.LPAD with 15 before the exact = comparisons below; the
		// title shows it trimmed.
		String pcArticulo = MdShared.LPAD(extras.getString("ARTICULOS"), 15);
		int piPrese = extras.getInt("Presentacion");

		ArrayList<ArtImg> lista = new ArrayList<ArtImg>();
		ArrayList<CarouselDataItem> docus = new ArrayList<CarouselDataItem>();
		TextView tvTitulo = (TextView) findViewById(R.id.tvTitulo);
		GestorBD myBDAdapter = new GestorBD(this);
		SQLiteDatabase db = null;
		try {
			db = myBDAdapter.getWritableDatabase();
			Cursor c = db.rawQuery("SELECT fcArtDes FROM ARTICULOS WHERE fcArtCodigo = ? AND fiArtPrese = ?",
					new String[]{pcArticulo, String.valueOf(piPrese)});
			tvTitulo.setText(pcArticulo.trim() + (c.moveToFirst() ? " " + c.getString(0).trim() : ""));
			c.close();
			// Sorting fcArtImgPredet descending places the image flagged as default on the first
			// page.
			c = db.rawQuery("SELECT fcArtImgFich FROM ARTIMG WHERE fcArtImgCod = ? AND fiArtImgPrese = ? ORDER BY fcArtImgPredet DESC",
					new String[]{pcArticulo, String.valueOf(piPrese)});
			while (c.moveToNext()) {
				lista.add(new ArtImg(c.getString(0)));
				// Each image goes into both lists in the same step, so carousel item i and pager
				// page i stay the same file.
				docus.add(new CarouselDataItem(c.getString(0).trim(), c.getString(0).trim()));
			}
			c.close();
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		} finally {
			// Closing in finally happens whether or not a query threw.
			if (db != null) db.close();
			myBDAdapter.close();
		}
		if (lista.isEmpty()) {
			// The placeholder is added only to the pager list, so the carousel stays empty while
			// one page shows.
			lista.add(new ArtImg(""));
			Toast.makeText(this, "El artículo no tiene imágenes", Toast.LENGTH_SHORT).show();
		}

		final ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ArtImgAdapter(this, lista));
		final CarouselView carousel = (CarouselView) findViewById(R.id.carousel);
		// The thumbnails are 96 dp converted to pixels; at density 2.0 that gives 192×192.
		int iLado = (int) (96 * getResources().getDisplayMetrics().density);
		carousel.setAdapter(new CarouselViewAdapter(this, docus, iLado, iLado));
		carousel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position goes through the adapter's checkPosition before the page is
				// selected.
				pager.setCurrentItem(((CarouselViewAdapter) parent.getAdapter()).checkPosition(position));
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The guard keeps the placeholder page from selecting into an empty carousel,
				// where getCount is 0.
				if (position < carousel.getCount()) carousel.setSelection(position);
			}
		});
	}
}
