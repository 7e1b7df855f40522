/*
 * Binds a list of Precarga items to rows built from the item_lineasrecarga layout for an Android
 * list view. getView reuses the given convertView or inflates a new row. It fills the description,
 * code, presentation and quantity, splits the quantity into whole logistic packages and a
 * remainder, and loads a downsampled product image from the image folder. It also wires two
 * buttons that open FrmGaleria and FrmKittDes with the row's article data. Rows whose article code
 * trims to "***" get a fixed promotional label and a different text colour, with quantities, image
 * and kit button hidden.
 */
package velvonex.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import velvonex.app.FrmGaleria;
import velvonex.app.FrmKittDes;
import velvonex.app.FrmStart;
import velvonex.app.R;
import velvonex.beans.MdShared;
import velvonex.beans.Precarga;

public class LinPrecaLisAdapter extends BaseAdapter {

    protected Activity activity;
    /**
     * This is the caller's list itself, not a copy, and it must be non-null. Items the caller adds
     * or removes show up once the list view is told the data changed.
     */
    protected ArrayList<Precarga> Precarga;

    public LinPrecaLisAdapter(Activity activity, ArrayList<Precarga> Precarga) {
        this.activity = activity;
        this.Precarga = Precarga;
    }

    @Override
    public int getCount() {
        return Precarga.size();
    }

    @Override
    public Object getItem(int position) {
        return Precarga.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id comes from the item's iInd field rather than from the row index.
        return Precarga.get(position).getiInd();
    }

    /**
     * Each of these accessors reads one field of the item at position. A position outside the list
     * throws IndexOutOfBoundsException from ArrayList.get.
     */
    public String getArticulo(int position) {
        return Precarga.get(position).getcArti();
    }

    public int getPress(int position) {
        return Precarga.get(position).getiPress();
    }

    public String getDesc(int position) {
        return Precarga.get(position).getcDes();
    }

    public String getRes(int position) {
        return Precarga.get(position).getcRes();
    }

    public String getTipoArt(int position) {
        return Precarga.get(position).getcTipoArt();
    }

    public float getCanLog(int position) {
        return Precarga.get(position).getdCANLog();
    }

    public float getCan(int position) {
        return Precarga.get(position).getdCantidad();
    }

    public float getUnd(int position) {
        return Precarga.get(position).getdUnidades();
    }

    public int getDeciCan(int position) {
        return Precarga.get(position).getiDeciCan();
    }

    public String getImagen(int position) {
        return Precarga.get(position).getcImagen();
    }

    public String getTrz(int position) {
        return Precarga.get(position).getcTrz();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;

        try {

            // A recycled convertView already holds this layout, so inflation happens only when
            // none is given. Every widget below is then set again because a recycled row still
            // shows the previous item's texts and visibilities.
            if(convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi = inflater.inflate(R.layout.item_lineasrecarga, null);
            }

            LinearLayout ll = vi.findViewById(R.id.fondo);

            // The item is captured as final so the click listeners created below read this row's
            // data when they fire later.
            final Precarga precarga = Precarga.get(position);

            TextView tvDescripcion, tvCantidad, tvInf, lblLog, tvLog, lblRes, tvRes, tvLin, tvCodigo, tvpres;
            ImageButton imagen;  Button btninfo,  btnKitt;
            TextView textView3,  textView4, textView1;

            tvDescripcion = vi.findViewById(R.id.tvDescripcion);
            tvCantidad = vi.findViewById(R.id.tvCantidad);
            tvInf = vi.findViewById(R.id.tvInf);

            lblLog = vi.findViewById(R.id.lblLog);
            tvLog = vi.findViewById(R.id.tvLog);
            lblRes = vi.findViewById(R.id.lblRes);
            tvRes = vi.findViewById(R.id.tvRes);

            tvLin = vi.findViewById(R.id.tvLin);
            tvCodigo = vi.findViewById(R.id.tvCodigo);
            tvpres = vi.findViewById(R.id.tvpres);
            imagen = vi.findViewById(R.id.imagen);
            btninfo = vi.findViewById(R.id.btninfo);
            btnKitt = vi.findViewById(R.id.btnKitt);

            textView3 = vi.findViewById(R.id.textView3);
            textView4 = vi.findViewById(R.id.textView4);
            textView1 = vi.findViewById(R.id.textView1);

            tvLin.setVisibility(View.GONE);

            tvDescripcion.setText(precarga.getcDes());

            String vTipoArt = precarga.getcTipoArt();

            btninfo.setVisibility(View.GONE);

            // cArti must be non-null because trim() is called on it. Surrounding spaces are
            // ignored, so " *** " also selects the promotional layout.
            if(precarga.getcArti().trim().equals("***")) {
                textView3.setVisibility(View.GONE);
                textView4.setVisibility(View.GONE);
                textView1.setVisibility(View.GONE);
                lblLog.setVisibility(View.GONE);
                lblRes.setVisibility(View.GONE); tvRes.setVisibility(View.GONE);
                btnKitt.setVisibility(View.GONE);
                tvDescripcion.setTextColor(Color.parseColor("#50C0D9"));
                tvCodigo.setText("(Lote Promocional "+""+")");
                tvpres.setText(""); tvCantidad.setText(""); tvInf.setText(""); tvLog.setText("");
                imagen.setVisibility(View.GONE);
            } else {
                // Visibility and colour are restored explicitly because this row may have been
                // drawn as a "***" row before it was recycled.
                textView3.setVisibility(View.VISIBLE);
                textView4.setVisibility(View.VISIBLE);
                textView1.setVisibility(View.VISIBLE);
                btninfo.setVisibility(View.VISIBLE); imagen.setVisibility(View.VISIBLE);
                tvDescripcion.setTextColor(Color.parseColor("#000000"));
                tvCodigo.setText(precarga.getcArti().trim());
                // The presentation is zero-padded to three digits, so 7 is shown as "007".
                tvpres.setText(String.format(Locale.getDefault(), "%03d", precarga.getiPress()));
                // The quantity is formatted by MdShared.fFormataVer using the item's own decimal
                // count iDeciCan.
                tvCantidad.setText(MdShared.fFormataVer(precarga.getdCantidad(), precarga.getiDeciCan()));

                float pdCant = precarga.getdCantidad();
                float pCompUni, pLogComp, pResComp;

                float lnUndCom = precarga.getdArtUndCom() ;
                float lnMultiplo = precarga.getdArtMult() ;
                float lnUndLog = precarga.getdArtUndLog() ;

                // Units per logistic package; quantity is split into whole packages and remainder
                if(lnUndLog != 0 && lnUndCom != 0) {
                    // For example, multiple 1, commercial units 2 and logistic units 6 give 12
                    // units per package. If either unit count is 0, the split is skipped.
                    pCompUni = lnMultiplo * lnUndCom * lnUndLog;
                } else {
                    pCompUni = 0;
                }

                if(pCompUni != 0) {
                    int vSigno = 0;

                    // The magnitude is split and both parts then get the original sign. For
                    // example, -25 with 12 per package gives 2 packages and remainder 1, shown as
                    // -2 and -1.
                    if(pdCant < 0) {
                        vSigno = 1;
                        pdCant = 0 - pdCant;
                    }
                    pLogComp = (int)(pdCant / pCompUni);
                    pResComp = pdCant % pCompUni;

                    if(vSigno == 1) {
                        pLogComp = 0 - pLogComp;
                        pResComp = 0 - pResComp;
                    }
                } else {
                    pLogComp = 0;
                    pResComp = 0;
                }

                // Package fields appear only when at least one whole package fits. A quantity of 5
                // with 12 per package leaves pLogComp at 0, so both the package and remainder
                // fields are hidden even though 5 units remain.
                if(pLogComp != 0) {
                    lblRes.setVisibility(View.GONE);
                    tvRes.setVisibility(View.GONE);
                    lblLog.setVisibility(View.VISIBLE);
                    tvLog.setVisibility(View.VISIBLE);
                    // The label next to the package count is taken from the item's cArtAgLog text.
                    lblLog.setText(precarga.getcArtAgLog());
                    tvLog.setText(String.format(Locale.getDefault(), "%.0f", pLogComp));

                    if(pResComp != 0) {
                        lblRes.setVisibility(View.VISIBLE);
                        tvRes.setVisibility(View.VISIBLE);
                        tvRes.setText(String.format(Locale.getDefault(), "%.0f", pResComp));
                    }
                } else {
                    lblLog.setVisibility(View.GONE);
                    tvLog.setVisibility(View.GONE);
                    lblRes.setVisibility(View.GONE);
                    tvRes.setVisibility(View.GONE);
                }


                // The kit button appears only for article type "6". cTipoArt must be non-null
                // because trim() is called on it.
                if(vTipoArt.trim().equals("6")) {
                    btnKitt.setVisibility(View.VISIBLE);
                } else {
                    btnKitt.setVisibility(View.GONE);
                }

                btninfo.setVisibility(View.GONE);
                tvInf.setText("");

                // The file name is appended directly to this path, so the path returned by
                // FormaPathIMG must end with a separator for the file to be found.
                String vURL = MdShared.FormaPathIMG(FrmStart.lshSdIMG, vi.getContext());
                String vImagen;

                // A missing image name falls back to looking for "no.jpg" in the same folder. If
                // that file is absent too, the built-in placeholder drawable is used.
                if(precarga.getcImagen()==null) {
                    vImagen = "no.jpg";
                } else {
                    vImagen = precarga.getcImagen().trim();
                }
                File imgFile = new File(vURL + vImagen);
                if (imgFile.exists()) {
                    // Images larger than about 0.9 MB are not loaded
                    float sz = (float) imgFile.length() / 1024 / 1024;
                    // The length is converted from bytes to MB. A 1,048,576-byte file gives 1.0
                    // and gets the placeholder, while a 512,000-byte file gives about 0.49 and is
                    // decoded.
                    if (sz > 0.9) {
                        imagen.setImageResource(R.drawable.no);
                    } else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A sample size of 4 decodes at a quarter of the width and height, about
                        // one sixteenth of the pixels.
                        options.inSampleSize = 4;
                        imagen.setImageBitmap(BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options));
                    }
                } else {
                    imagen.setImageResource(R.drawable.no);
                }
            }

            // The listener is replaced on every bind, so a recycled row opens the gallery for the
            // item it now shows, identified by article and presentation.
            imagen.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    ImageButton ib = (ImageButton) v;

                    String vArticulos = precarga.getcArti();
                    Integer vPresentacion = precarga.getiPress();

                    Intent intent = new Intent(v.getContext(), FrmGaleria.class);
                    Bundle b = new Bundle();
                    b.putString("ARTICULOS", vArticulos);
                    b.putInt("Presentacion", vPresentacion);

                    intent.putExtras(b);
                    activity.startActivity(intent);
                }
            });

            btnKitt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), FrmKittDes.class);
                    Bundle b = new Bundle();
                    b.putString("Articulo", precarga.getcArti());
                    b.putInt("Press", precarga.getiPress());
                    b.putString("Des", precarga.getcDes());
                    intent.putExtras(b);
                    activity.startActivity(intent);
                }
            });

        } catch (Exception ex) {
            // Any failure during binding is only logged. The row is returned as far as it was
            // filled.
            System.err.println("Error occured: " + ex.getMessage());
            ex.printStackTrace();
        }

        return vi;
    }
}
