/*
 * Pages through a list of image file paths, one TouchImageView page each, with a page counter of
 * position and total. A blank path becomes no.jpg in the folder built by MdShared.FormaPathIMG
 * from FrmStart.lshSdIMG; a missing file or one over the size limit shows the no drawable instead.
 * instantiateItem adds each page to the container and returns that view, which destroyItem removes
 * and isViewFromObject matches by identity.
 */
package velvonex.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.util.ArrayList;

import velvonex.app.FrmStart;
import velvonex.app.R;
import velvonex.beans.MdShared;
import velvonex.zoom.TouchImageView;

public class CliImgAdapter extends PagerAdapter {

	protected Activity activity;
	protected ArrayList<String> imagen;

	public CliImgAdapter(Activity activity, ArrayList<String> imagen) {
		this.activity = activity;
		this.imagen = imagen;
	}

	/**
	 * A null list makes size() throw; the catch reports zero pages instead.
	 */
	public int getCount() {
		try {
			return imagen.size();
		} catch (Exception ex) {
			return 0;
		}
	}

	public View instantiateItem(ViewGroup view, int position) {
		View vi = view;
		try {
			LayoutInflater inflater = (LayoutInflater) view.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The counter shows the 1-based position and the total, e.g. index 2 of 5 paths reads
			// 3 and 5.
			vi = inflater.inflate(R.layout.item_galeria, null);
			((TextView) vi.findViewById(R.id.textView1)).setText(""
					+ (position + 1));
			((TextView) vi.findViewById(R.id.textView3)).setText("" + getCount());

			String dir = imagen.get(position).toString().trim();
			String simg = MdShared.FormaPathIMG(FrmStart.lshSdIMG,
					view.getContext());

			if (dir.trim().equals("")) {
				dir = simg + "no.jpg";
			}

			TouchImageView imageView = (TouchImageView) vi
					.findViewById(R.id.img);

			File f = new File(dir);

			// comprueba si existe la imagen
			if (f.exists()) {
				// Size in megabytes: a 1,048,576-byte file gives 1.0, above 0.9, so the
				// placeholder is shown; a 500 KB file gives about 0.49 and is decoded.
				float size = (f.length() / 1024F / 1024F);
				// Demasiado size la imagen
				if (size > 0.9) {
					imageView.setImageResource(R.drawable.no);
				} else {// podemos cargarla

					BitmapFactory.Options options = new BitmapFactory.Options();
					// A sample size of 2 decodes at half width and height, a quarter of the
					// pixels.
					options.inSampleSize = 2;

					imageView.setImageBitmap(BitmapFactory
							.decodeFile(f.getAbsolutePath(), options));
				}
			} else {
				imageView.setImageResource(R.drawable.no);
			}

			// The page must be added to the container for the pager to show it.
			view.addView(vi, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

		} catch (Exception ex) {
			Toast.makeText(view.getContext(), ex.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
		return vi;

	}

	public void destroyItem(ViewGroup view, int position, Object object) {
		try {
			// Removes the view returned by instantiateItem; errors are shown as a toast.
			view.removeView((View) object);
		} catch (Exception ex) {
			Toast.makeText(view.getContext(), ex.getMessage(), Toast.LENGTH_LONG)
			.show();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
