/*
 * Lists articles under client conditions, one item_articulocondicli row each, with description,
 * zero-padded presentation, code, two notice texts, a colour-coded type and a thumbnail. The
 * thumbnail file is looked up in the image folder that MdShared.FormaPathIMG builds from
 * FrmStart.lshSdIMG. Getters expose code, presentation and description by position for click
 * handlers. Item ids come from the article's _id.
 */
package velvonex.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import velvonex.app.FrmStart;
import velvonex.app.R;
import velvonex.beans.ArtiCondi;
import velvonex.beans.MdShared;

public class ArtCondiAdapter extends BaseAdapter {
	protected Activity activity;
	protected ArrayList<ArtiCondi> articulo;
	String pcResp;

    public ArtCondiAdapter(Activity activity, ArrayList<ArtiCondi> articulo)
    {
        this.activity       = activity;
        this.articulo         = articulo;
	}

	@Override
	public int getCount() {
		return articulo.size();
	}

	@Override
	public Object getItem(int position) {
		return articulo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return articulo.get(position).get_id();
	}

    public String getCodigo(int position) {
		return articulo.get(position).getCodigo();
	}

    public int getPress(int position) {

        return articulo.get(position).getPrese();
    }

    public String getDescripcion(int position) {

        return articulo.get(position).getDes();
    }

	@SuppressLint("SdCardPath")
	@Override
    public View getView(int position, View vista, ViewGroup padre)
    {
		View v = vista;
		ImageButton imagen;

		try {

			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Passing padre with false applies the parent's layout params without attaching
				// the row, which ListView expects of adapter views.
				v = inflater.inflate(R.layout.item_articulocondicli, padre, false);
			}

            ArtiCondi art = articulo.get(position);

            String descri=art.getDes();

        	TextView titulo = (TextView) v.findViewById(R.id.texto);
        	titulo.setText(descri);

            int itamanio=art.getTamanio();

            TextView tvprese = (TextView) v.findViewById(R.id.tvprese);
            // Builds the format pattern from the article's own size: a size of 3 gives "%03d", so
            // presentation 7 shows as "007".
            String tamanio="%0"+String.valueOf(itamanio)+"d";
            tvprese.setText(String.format(Locale.getDefault(),tamanio,art.getPrese()));

            imagen       = (ImageButton) v.findViewById(R.id.imagen);

            TextView tvCodigo = (TextView) v.findViewById(R.id.tvCodigo);
			tvCodigo.setText(art.getCodigo().trim());

            String aviso=art.getTexto();
            final TextView tvTexto = (TextView) v.findViewById(R.id.tvTexto);
            tvTexto.setText(aviso);

            String aviso2=art.getTexto2();
            TextView tvTexto2 = (TextView) v.findViewById(R.id.tvTexto2);
            tvTexto2.setText(aviso2);

            String tipo=art.getcTipo();
			TextView tvTextoTipo = (TextView) v.findViewById(R.id.tvTextoTipo);
            tvTextoTipo.setText(tipo);
			// Types A, O and P each get a shade of green. Any other type sets no colour, so a
			// recycled row keeps the colour of the article it showed before.
			if (tipo.trim().equals("A")) {
				tvTextoTipo.setTextColor(Color.parseColor("#7FBF24"));
			}
			if (tipo.trim().equals("O")) {
                tvTextoTipo.setTextColor(Color.parseColor("#368200"));
			}
			if (tipo.trim().equals("P")) {
				tvTextoTipo.setTextColor(Color.parseColor("#014902"));
			}
			String ruta = MdShared.FormaPathIMG(FrmStart.lshSdIMG, v.getContext());
		    String nombreImagen;
		    String img;
				img = art.getImagen();

				// A null or blank image name falls back to no.jpg, which is then looked up in the
				// same folder like any other file.
				if (img==null) { nombreImagen  ="no.jpg"; }
				else if (img.trim().equals("")) { nombreImagen  ="no.jpg"; }
				else
					{  nombreImagen =art.getImagen().trim(); }
			
			
			
		    File miFichero = new File(ruta + nombreImagen);
		    if (miFichero.exists()){
		    	// Converts bytes to megabytes. For example, 512,000 bytes gives about 0.49 and is
		    	// decoded, while 1,048,576 bytes gives 1.0, which is above 0.9, so the bundled
		    	// placeholder is shown instead of decoding.
		    	float K2MB= miFichero.length()/1024.0F/1024.0F;
		    	if (K2MB>0.9) {

		    		imagen.setImageResource(R.drawable.no);

		    	}else {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// inSampleSize 2 decodes at half width and half height, a quarter of the
					// pixels, which keeps list thumbnails small in memory.
					options.inSampleSize = 2;
					Bitmap bm = BitmapFactory.decodeFile(miFichero.getAbsolutePath(), options);
					imagen.setImageBitmap(bm);

		    	}
			}
		    else {
		    	imagen.setImageResource(R.drawable.no);
			}
	
		}
		catch (Exception e)
		{
			// Failures are only logged; the row is still returned with whatever was bound before
			// the error.
			System.err.println("Error occured: " + e.getMessage());
         e.printStackTrace();
		}

		return v;
	}

	public void llama() {

	}

}
