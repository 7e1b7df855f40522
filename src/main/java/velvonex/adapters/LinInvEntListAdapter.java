/*
 * Binds Inventa records to item_lineasinvent rows and exposes per-position accessors for the
 * record's fields. getView fills the code, the presentation and the formatted quantity, and splits
 * the quantity into whole logistic units plus a remainder. It shows a kit button for type "6"
 * articles, a trace button when cTrz is "1", and a thumbnail from the folder given by
 * MdShared.FormaPathIMG. Rows whose code is "***" are drawn as a heading with the numeric fields
 * blanked. The buttons open FrmGaleria, FrmListaInvEntTRZ and FrmKittDes with the row's article
 * data, and any exception while binding is printed before the view is returned.
 */
package velvonex.adapters;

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
import java.util.ArrayList;
import java.util.Locale;

import velvonex.app.FrmGaleria;
import velvonex.app.FrmKittDes;
import velvonex.app.FrmListaInvEntTRZ;
import velvonex.app.FrmStart;
import velvonex.app.R;
import velvonex.beans.Inventa;
import velvonex.beans.MdShared;

public class LinInvEntListAdapter extends BaseAdapter {

	protected Activity activity;
	/**
	 * Stored as passed in, not copied. Every accessor below indexes it by list position.
	 */
	protected ArrayList<Inventa> Inventa;

	public LinInvEntListAdapter(Activity activity, ArrayList<Inventa> Inventa) {
		this.activity = activity;
		this.Inventa = Inventa;
	}

	@Override
	public int getCount() {
		return Inventa.size();
	}

	@Override
	public Object getItem(int position) {
		return Inventa.get(position);
	}

	@Override
	public long getItemId(int id) {
		// The parameter is a list position despite its name. The result is the record's _id, and a
		// position out of range throws IndexOutOfBoundsException, as in the accessors below.
		return Inventa.get(id).get_id();
	}

	public String getArticulo(int id) {
		return Inventa.get(id).getcCodigo();
	}

	public int getPress(int id) {
		return Inventa.get(id).getiPrese();
	}

	public String getDesc(int id) {
		return Inventa.get(id).getcDes();
	}

	public String getRes(int id) {
		return Inventa.get(id).getcRes();
	}

	public String getTipoArt(int id) {	
		return Inventa.get(id).getcTipoArt();
	}
	
	public float getCan(int id) {
		return Inventa.get(id).getdCan();
	}	
	
	public float getUnd(int id) {
		return Inventa.get(id).getdUnd();
	}

	public int getDeciCan(int id) {
		return Inventa.get(id).getiDeciCan();
	}

	public String getImagen(int id) {
		return Inventa.get(id).getcImagen();
	}
	
	public String getTrz(int id) {
		return Inventa.get(id).getcTrz();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		try {
			if (convertView == null) {
				LayoutInflater inf = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vi = inf.inflate(R.layout.item_lineasinvent, null);
			}
			// Get Data from ArrayList
			final Inventa item = Inventa.get(position);

			TextView tvDescripcion = (TextView) vi
					.findViewById(R.id.tvDescripcion);
			TextView tvCantidad = (TextView) vi.findViewById(R.id.tvCantidad);
			TextView tvInf = (TextView) vi.findViewById(R.id.tvInf);
			TextView lblLog = (TextView) vi.findViewById(R.id.lblLog);
			TextView tvLog = (TextView) vi.findViewById(R.id.tvLog);
			TextView lblRes = (TextView) vi.findViewById(R.id.lblRes);
			TextView tvRes = (TextView) vi.findViewById(R.id.tvRes);
			TextView tvLin = (TextView) vi.findViewById(R.id.tvLin);
			TextView tvCodigo = (TextView) vi.findViewById(R.id.tvCodigo);
			TextView tvpres = (TextView) vi.findViewById(R.id.tvpres);
			ImageButton btnImagen = (ImageButton) vi.findViewById(R.id.imagen);
			Button btnInfo = (Button) vi.findViewById(R.id.btninfo);
			Button btnKitt = (Button) vi.findViewById(R.id.btnKitt);
			TextView textView3=(TextView) vi.findViewById(R.id.textView3);
			TextView textView4=(TextView) vi.findViewById(R.id.textView4);
			TextView textView1=(TextView) vi.findViewById(R.id.textView1);

			// The line field is always hidden in this list.
			tvLin.setVisibility(View.GONE);

				tvDescripcion.setText(item.getcDes());
				String tipo = item.getcTipoArt();
				btnInfo.setVisibility(View.GONE);

				// A "***" code marks a heading row. It shows only the description, in its own
				// color, and the text "(Lote Promocional )", and it hides the kit, image and rest
				// views.
				if (item.getcCodigo().trim().equals("***")) {
					textView3.setVisibility(View.GONE);
					textView4.setVisibility(View.GONE);
					textView1.setVisibility(View.GONE);
					lblLog.setVisibility(View.GONE);
					lblRes.setVisibility(View.GONE);
					tvRes.setVisibility(View.GONE);
					btnKitt.setVisibility(View.GONE);
					tvDescripcion.setTextColor(Color.parseColor("#50C0D9"));
					tvCodigo.setText("(Lote Promocional " + "" + ")");
					tvpres.setText("");
					tvCantidad.setText("");
					tvInf.setText("");
					tvLog.setText("");
					btnImagen.setVisibility(View.GONE);
				} else {
					textView3.setVisibility(View.VISIBLE);
					textView4.setVisibility(View.VISIBLE);
					textView1.setVisibility(View.VISIBLE);
					btnInfo.setVisibility(View.VISIBLE);
					btnImagen.setVisibility(View.VISIBLE);
					tvDescripcion.setTextColor(Color.parseColor("#000000"));
					tvCodigo.setText(item.getcCodigo().trim());
					tvpres.setText(String.format(Locale.getDefault(), "%03d",
							item.getiPrese()));
					// The quantity is formatted by MdShared.fFormataVer using the item's number of
					// decimals.
					tvCantidad.setText(MdShared.fFormataVer(item.getdCan(),
							item.getiDeciCan()));

					float Cantidad = 0;
					float Logistica = 0;
					float Res=0;
					float UnMult=0;
					Cantidad = item.getdCan();
					Logistica=0;



					// Units per logistic package are the product of the multiplier and both unit
					// counts. A zero in any of them leaves UnMult at 0, which skips the split.
					if ((item.getdArtUndLog()!=0) && (item.getdArtUndCom()!=0) )
					{ UnMult = item.getdArtMult() * item.getdArtUndCom() * item.getdArtUndLog();}
					else
						UnMult=0;


					// Split the quantity into whole logistic units and a remainder, keeping the sign
					boolean bNeg = false;
					// The sign is removed first so that truncation and % work on the magnitude.
					// For example, a quantity of -25 with UnMult 12 gives 25, Logistica 2 and Res
					// 1, which then become -2 and -1.
					if (UnMult != 0) {

						if (Cantidad < 0) {
							Cantidad = 0 - Cantidad;
							bNeg = true;
						}
						Logistica = (int) (Cantidad / UnMult);
						Res = Cantidad % UnMult;

						if (bNeg == true) {
							Logistica = 0 - Logistica;
							Res = 0 - Res;
						}
					}


					// With no whole package, the remainder is hidden too, so a quantity below one
					// package appears only in tvCantidad. Otherwise the label comes from
					// cArtAgLog, values print with no decimals, and the rest shows only when it is
					// nonzero.
					if (Logistica!= 0) {
						lblRes.setVisibility(View.GONE);
						tvRes.setVisibility(View.GONE);
						lblLog.setVisibility(View.VISIBLE);
						tvLog.setVisibility(View.VISIBLE);

						lblLog.setText(item.getcArtAgLog());
						tvLog.setText(String.format(Locale.getDefault(), "%.0f",
								Logistica));
						if (Res != 0.00) {
							lblRes.setVisibility(View.VISIBLE);
							tvRes.setVisibility(View.VISIBLE);
							tvRes.setText(String.format(Locale.getDefault(), "%.0f",
									Res));
						}
					} else {
						lblLog.setVisibility(View.GONE);
						tvLog.setVisibility(View.GONE);
						lblRes.setVisibility(View.GONE);
						tvRes.setVisibility(View.GONE);
					}


					if (tipo.trim().equals("6"))
						btnKitt.setVisibility(View.VISIBLE);
					else
						btnKitt.setVisibility(View.GONE);
					// A cTrz of "1" shows the trace button with empty info text, "0" leaves the
					// info empty, and any other value is shown as text in tvInf.
					if (item.getcTrz().trim().equals("1")) {

						btnInfo.setVisibility(View.VISIBLE);
						tvInf.setText("");
					} else {
						btnInfo.setVisibility(View.GONE);
						if (item.getcTrz().trim().equals("0"))
							tvInf.setText("");
						else
							tvInf.setText(item.getcTrz());
					}
					// A null image name falls back to "no.jpg". The path is the folder string
					// joined directly to the file name.
					String PathIMG = MdShared.FormaPathIMG(FrmStart.lshSdIMG,
							vi.getContext());
					String Filename = "";
					if (item.getcImagen() == null)
						Filename = "no.jpg";
					else
						Filename = item.getcImagen().trim();

					File imgFile = new File(PathIMG + Filename);

					if (imgFile.exists()) {
						// The size is in megabytes. For example, 1,048,576 bytes gives 1.0, which
						// is over 0.9, so the placeholder is shown. 512,000 bytes gives about
						// 0.49, so the file is decoded. inSampleSize 4 decodes at one quarter of
						// the width and height.
						Float Tama = imgFile.length() / 1024f;
						Tama = Tama / 1024;
						if (Tama > 0.9)
							btnImagen.setImageResource(R.drawable.no);
						else {
							BitmapFactory.Options bmOptions = new BitmapFactory.Options();
							bmOptions.inSampleSize = 4;
							Bitmap myBitmap = BitmapFactory.decodeFile(
									imgFile.getAbsolutePath(), bmOptions);
							btnImagen.setImageBitmap(myBitmap);
						}
					} else
						btnImagen.setImageResource(R.drawable.no);
				}

				// These listeners are attached for heading rows as well. Each captures the current
				// item, so a reused row gets fresh ones on every bind.
				btnImagen.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent in = null;
						Bundle b = null;
						String ARTICULOS = item.getcCodigo();
						Integer Presentacion = item.getiPrese();
						in = new Intent(view.getContext(), FrmGaleria.class);
						b = new Bundle();

						b.putString("ARTICULOS", ARTICULOS);
						b.putInt("Presentacion", Presentacion);
						in.putExtras(b);
						activity.startActivity(in);
					}
				});

				btnInfo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						Intent in = new Intent(view.getContext(),
								FrmListaInvEntTRZ.class);
						Bundle b = new Bundle();
						b.putString("Descripcion", item.getcDes());
						b.putInt("Decican", item.getiDeciCan());
						b.putString("Articulo", item.getcCodigo());
						b.putInt("Press", item.getiPrese());

						in.putExtras(b);
						activity.startActivity(in);
					}
				});

				btnKitt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						Intent in = new Intent(view.getContext(),
								FrmKittDes.class);
						Bundle b = new Bundle();
						b.putString("Articulo", item.getcCodigo());
						b.putInt("Press", item.getiPrese());
						b.putString("Des", item.getcDes());

						in.putExtras(b);
						activity.startActivity(in);
					}
				});

			return vi;
		} catch (Exception e) {
			// The exception is printed and the view is returned in whatever state binding reached,
			// so the list keeps drawing.
			System.err.println("Error occured: " + e.getMessage());
			e.printStackTrace();
		}
		return vi;
	}
}
