/*
 * Lists articles in one of two row layouts, a full one with a thumbnail or a compact one. Each
 * row's buttons open the gallery, the article info screen or the kit screen for that article.
 * getView binds the description (short or long, per FrmStart.lshResumida), a zero-padded
 * presentation, the code and a stock figure. Because rows are recycled, it resets every
 * visibility, colour and listener on each call. Getters expose article fields by position for list
 * click handlers, and oversized thumbnail files are rewritten smaller on disk.
 */
package velvonex.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;

import velvonex.app.FrmGaleria;
import velvonex.app.FrmInfoArt;
import velvonex.app.FrmKittDes;
import velvonex.app.FrmStart;
import velvonex.app.R;
import velvonex.beans.Articulo;
import velvonex.beans.MdShared;


public class ArtListAdapter extends BaseAdapter
{
	protected Activity activity;
	protected ArrayList<Articulo> articulo;
	/**
	 * When true, stock shows as (OK) or (NO) instead of the stored quantity; the two-argument
	 * constructor leaves it false.
	 */
	boolean plAvisoExi;
	String pcResp;

	public ArtListAdapter(Activity activity, ArrayList<Articulo> articulo)
	{
        this.activity       = activity;
        this.articulo         = articulo;
        this.plAvisoExi   = false;
	}

	public ArtListAdapter(Activity activity, ArrayList<Articulo> articulo, boolean plAvisoExi)
	{
		this.activity       = activity;
		this.articulo         = articulo;
		this.plAvisoExi   = plAvisoExi;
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

	/**
	 * Two row types, so ListView keeps separate recycle pools for the full and compact layouts;
	 * this count must cover every value getItemViewType returns.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// 1 for simple articles (item_articulomin), 0 for the rest (item_articulo).
		return articulo.get(position).islSimple() ? 1 : 0;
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
	public String getRes(int position) {

		return articulo.get(position).getRes();
	}

	public String getTipArt(int position) {

		return articulo.get(position).getTipArt();
	}

	public String getExiAlm(int position) {

		return articulo.get(position).getExiAlm();
	}

    public boolean islSimple(int position) {

        return articulo.get(position).islSimple();
    }

	@SuppressLint("SdCardPath")
	@Override
    public View getView(int posicion, View vista, ViewGroup padre)
    {
		View v = vista;
		ImageButton imagen;
		try {
			final Articulo art = articulo.get(posicion);
				// The layout is chosen from the article only when inflating a new view. A recycled
				// view always comes from the same item view type, so it already has the right layout.
				if (v == null) {
					LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					if (!art.islSimple()) {
						v = inflater.inflate(R.layout.item_articulo, padre, false);
					}
					else {
						v = inflater.inflate(R.layout.item_articulomin, padre, false);
					}
				}

            // lshResumida is read at bind time, so a change takes effect as rows are rebound.
            String descripcion=(FrmStart.lshResumida)? art.getRes():art.getDes();

        	final TextView titulo = (TextView) v.findViewById(R.id.textView1);
        	final TextView contenido = (TextView) v.findViewById(R.id.texto);
        	contenido.setText(descripcion);

        	final TextView tvprese = (TextView) v.findViewById(R.id.tvprese);
            // Presentation is padded to three digits: 7 shows as 007, while 1234 is shown in full.
            tvprese.setText(String.format(java.util.Locale.getDefault(), "%03d", art.getPrese()));

            final TextView tvCodigo = (TextView) v.findViewById(R.id.tvCodigo);
			tvCodigo.setText(art.getCodigo().trim());

			final TextView tvExi = (TextView) v.findViewById(R.id.tvExi);
			final TextView tvP1 = (TextView) v.findViewById(R.id.tvP1);
			final TextView tvP2 = (TextView) v.findViewById(R.id.tvP2);
			// An empty stock string blanks the figure and both brackets. Otherwise the trimmed
			// string has at least one character, so substring(0, 1) below always has something to
			// read.
			if (art.getExiAlm().trim().equals("")) {
				tvExi.setText("");
				tvP1.setText("");
				tvP2.setText("");
			}
			else {
				tvP1.setText(" (");
				tvP2.setText(")");
				// With plAvisoExi, stock "-3" shows (NO) and "12" shows (OK); without it, the
				// trimmed string itself is shown.
				if (plAvisoExi){
					if (art.getExiAlm().trim().substring(0, 1).equals("-")){
						tvExi.setText("(NO)");
					}
					else {
						tvExi.setText("(OK)");
					}
				}
				else {tvExi.setText(art.getExiAlm().trim());}
				// A leading minus paints the figure and brackets red, and anything else
				// near-black. Both branches set a colour, so a recycled row never keeps the
				// previous one.
				if (art.getExiAlm().trim().substring(0, 1).equals("-")){
					tvP1.setTextColor(Color.parseColor("#FE0303"));
					tvExi.setTextColor(Color.parseColor("#FE0303"));
					tvP2.setTextColor(Color.parseColor("#FE0303"));
				}
				else{
					tvP1.setTextColor(Color.parseColor("#030000"));
					tvExi.setTextColor(Color.parseColor("#030000"));
					tvP2.setTextColor(Color.parseColor("#030000"));
				}
			}

			// The thumbnail and its gallery click are bound only for full rows; compact rows skip
			// this block.
			if (!art.islSimple()) {
				imagen = (ImageButton) v.findViewById(R.id.imagen);
				String ruta = MdShared.FormaPathIMG(FrmStart.lshSdIMG, v.getContext());
				String nombreImagen;
				String img = art.getImagen();
				// A null or blank name falls back to no.jpg, which is looked up like any other
				// file.
				if (img==null) { nombreImagen  ="no.jpg"; }
				else if (img.trim().equals("")) { nombreImagen  ="no.jpg"; }
				else
				{ nombreImagen 		=art.getImagen().trim(); }
				File miFichero = new File(ruta + nombreImagen);

				if (miFichero.exists()){
					float K2MB= miFichero.length()/1024.0F/1024.0F;
					// Above 0.9 MB (1,048,576 bytes gives 1.0), the image is decoded at half width
					// and height and written back over the same path as JPEG at quality 98, so
					// later binds read the reduced file. Smaller files are only decoded at half
					// scale.
					if (K2MB>0.9) {

						BitmapFactory.Options options=new BitmapFactory.Options();
						options.inSampleSize = 2;
						Bitmap bitmap=BitmapFactory.decodeFile(miFichero.getAbsolutePath(),options);
						// A file that cannot be decoded yields null, so nothing is written and the
						// button gets no bitmap.
						if (bitmap != null) {
						FileOutputStream out = new FileOutputStream(ruta + nombreImagen);
						try {
							bitmap.compress(Bitmap.CompressFormat.JPEG, 98, out);
						} finally {
							out.close();
						}
						}
						imagen.setImageBitmap(bitmap);

						}else {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 2;
						Bitmap bm = BitmapFactory.decodeFile(miFichero.getAbsolutePath(), options);
						imagen.setImageBitmap(bm);

					}
				}
				else {
					imagen.setImageResource(R.drawable.no);
				}
				// Listeners are set on every bind and capture this row's art, so a recycled view
				// opens the article it now shows.
				imagen.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						String articulos=art.getCodigo();
						Integer presentacion=art.getPrese();
						Intent intent = new Intent(v.getContext(),FrmGaleria.class);
						Bundle datos_paquete=new Bundle();
						// The gallery receives the code under ARTICULOS and the presentation under
						// Presentacion, the same keys the info screen gets.
						datos_paquete.putString("ARTICULOS",articulos);
						datos_paquete.putInt("Presentacion",presentacion);
						intent.putExtras(datos_paquete);
						activity.startActivity(intent);
					}
				});
			}

			Button btn =(Button) v.findViewById(R.id.btninfo);
			// The code NOINFO marks a row without article details: the info button, code,
			// presentation and title are hidden. The else branch shows them again, so recycled
			// rows recover them.
			if (art.getCodigo().trim().equals("NOINFO")) {
				btn.setVisibility(View.GONE);
				tvCodigo.setVisibility(View.GONE);
				tvprese.setVisibility(View.GONE);
				titulo.setVisibility(View.GONE);
			}
			else {
				btn.setVisibility(View.VISIBLE);
				tvCodigo.setVisibility(View.VISIBLE);
				tvprese.setVisibility(View.VISIBLE);
				titulo.setVisibility(View.VISIBLE);
			}

			btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(v.getContext(),FrmInfoArt.class);
					Bundle datos_paquete=new Bundle();
					String articulos=art.getCodigo();
					Integer presentacion=art.getPrese();
					datos_paquete.putString("ARTICULOS",articulos);
					datos_paquete.putInt("Presentacion",presentacion);
					intent.putExtras(datos_paquete);
					activity.startActivity(intent);
				}
			});

			Button btnKitt =(Button) v.findViewById(R.id.btnKitt);
			// The kit button starts hidden, and the type check below shows it only for article
			// type 6.
			btnKitt.setVisibility(View.GONE);
			btnKitt.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(v.getContext(),FrmKittDes.class);
					Bundle datos_paquete=new Bundle();
					String articulos=art.getCodigo();
					Integer presentacion=art.getPrese();
					String descripcion=art.getDes();
					// The kit screen uses other keys (Articulo, Press, Des) than the gallery and
					// info screens, and it also receives the full description.
					datos_paquete.putString("Articulo",articulos);
					datos_paquete.putInt("Press",presentacion);
					datos_paquete.putString("Des",descripcion);
					intent.putExtras(datos_paquete);
					activity.startActivity(intent);
				}
			});

			if (art.getTipArt().trim().equals("6")) {
				btnKitt.setVisibility(View.VISIBLE);
			}
			else {
				btnKitt.setVisibility(View.GONE);
			}

		}
		catch (Exception e)
		{
			// Errors are only logged; the row is returned with whatever was bound before the
			// failure.
			System.err.println("Error occured: " + e.getMessage());
			e.printStackTrace();
		}

		return v;
	}

	public void llama() {

	}

}
