/*
 * Feeds a ListView with either promotional groupings (AgruPromocional) or their lines
 * (AgruPromLin), in one of four display modes fixed by whichever constructor builds it. The mode
 * flags decide which list getCount, getItem and getItemId read, which of two row layouts getView
 * inflates, and which block of getView binds each row. The line-based modes can load a product
 * thumbnail from the image folder and open FrmGaleria for that article when it is tapped. The
 * position accessors further down read the line list directly, so they fit only the line-based
 * modes.
 */
package velvonex.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import velvonex.app.FrmGaleria;
import velvonex.app.FrmStart;
import velvonex.app.R;
import velvonex.beans.AgruPromLin;
import velvonex.beans.AgruPromocional;
import velvonex.beans.MdShared;

public class AdaptadorAgruProm extends BaseAdapter {

    protected Activity activity;
    protected ArrayList<AgruPromocional> arrAgProm;
    protected ArrayList<AgruPromLin> arrAgPromLin;
    /**
     * Mode flags that only the constructors set: plAgProm, plAgPromLinSelec, plInfo (as passed) or
     * plAgPromLin picks the mode, and plSimple hides the thumbnail button. Only plAgProm makes the
     * adapter read arrAgProm; every other mode reads arrAgPromLin, and the list that was not
     * passed stays null.
     */
    protected boolean plSimple = false, plAgProm = false, plAgPromLin = false, plAgPromLinSelec = false, plInfo = false;

    //********************************** Para agrupaciones promocionales
    public AdaptadorAgruProm(Activity activity, ArrayList<AgruPromocional> agProm) {
        // Grouping mode: rows come from arrAgProm, and no thumbnail is shown because plSimple is
        // forced on.
        this.activity = activity;
        this.arrAgProm = agProm;
        this.plSimple = true;
        this.plAgProm = true;
    }

    public AdaptadorAgruProm(Activity activity, ArrayList<AgruPromLin> agPromLin, boolean plSimple) {
        // Selection mode: rows come from arrAgPromLin and are tinted by whether a quantity has
        // been entered; the plSimple argument decides whether the thumbnail is shown.
        this.activity = activity;
        this.arrAgPromLin = agPromLin;
        this.plSimple = plSimple;
        this.plAgPromLinSelec = true;
    }
    //*********************************Para indicadores
    public AdaptadorAgruProm(Activity activity, ArrayList<AgruPromLin> agPromlin, boolean plinfo, String cRes,
                             String cRes2) {
        // Indicator mode: fills the grouping row layout from line data, with the thumbnail turned
        // off.
        this.activity = activity;
        this.arrAgPromLin = agPromlin;
        this.plSimple = true;
        this.plAgProm = false;
        this.plInfo = plinfo;
    }

    public AdaptadorAgruProm(Activity activity, ArrayList<AgruPromLin> agPromLin, boolean plSimple, boolean plAgPromLin) {
        // Line mode: shows the thumbnail and gallery button unless plSimple is true.
        this.activity = activity;
        this.arrAgPromLin = agPromLin;
        this.plSimple = plSimple;
        this.plAgPromLin = true;
    }

    @Override
    public int getCount() {
        // Only the grouping mode counts arrAgProm; every other mode counts arrAgPromLin.
        if (this.plAgProm) {
            return this.arrAgProm.size();
        } else {
            return this.arrAgPromLin.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (this.plAgProm) {
            return this.arrAgProm.get(position);
        } else {
            return this.arrAgPromLin.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the grouping index or the line id, matching the list that getItem
        // reads.
        if (this.plAgProm) {
            return this.arrAgProm.get(position).getiInd();
        } else {
            return this.arrAgPromLin.get(position).getiID();
        }
    }

    public String getTipoCAn(int position) {
        // In grouping mode this returns the grouping code, the same value as getAgrupacion; for
        // lines it returns the quantity unit type.
        if (this.plAgProm) {
            return this.arrAgProm.get(position).getcAgrupacion();
        } else {
            return this.arrAgPromLin.get(position).getcTipoCant();
        }
    }

    public String getAgrupacion(int position) {
        if (this.plAgProm) {
            return this.arrAgProm.get(position).getcAgrupacion();
        } else {
            return this.arrAgPromLin.get(position).getcAgrupacion();
        }
    }

    public String getNombre(int position) {
        // Lines have no name here, so the line-based modes get an empty string.
        if (this.plAgProm) {
            return this.arrAgProm.get(position).getcNombre();
        } else {
            return "";
        }
    }

    public int getLinea(int position) {
        // Precondition for this accessor and the ones below: a line-based mode, because in
        // grouping mode arrAgPromLin is never assigned.
        return this.arrAgPromLin.get(position).getiLinea();
    }

    public int getSubLinea(int position) {
        return this.arrAgPromLin.get(position).getiSubLin();
    }

    public int getPres(int position) {
        return this.arrAgPromLin.get(position).getiMas();
    }

    public String getCodigo(int position) {
        return this.arrAgPromLin.get(position).getcCodigo();
    }


    public float getCan(int position) {
        return this.arrAgPromLin.get(position).getdCantidad();
    }

    public float getCanObli(int position) {
        return this.arrAgPromLin.get(position).getdCantObli();
    }

    public void setCan(int position, float dCan) {
        // Writes into the same AgruPromLin object the list holds, so the caller's list sees the
        // new quantity and the selection tint changes on the next getView.
        this.arrAgPromLin.get(position).setdCantidad(dCan);
    }

    public float getSub(int position) {
        // Returns the obligatory quantity, the same field that getCanObli reads.
        return this.arrAgPromLin.get(position).getdCantObli();
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vista = convertView;
        // Any exception while binding shows a short toast and the view is still returned, possibly
        // only partly filled.
        try {
            // A recycled row is reused as it is; the layout choice depends only on flags that are
            // set at construction, so a recycled row already has the right layout.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The grouping and indicator modes share item_agruprom; both line modes use
                // item_agrupromlin.
                if (this.plAgProm || this.plInfo) {
                    vista = inflater.inflate(R.layout.item_agruprom, null);
                } else {
                    vista = inflater.inflate(R.layout.item_agrupromlin, null);

                }
            }

            //*************************************Para agrupaciones promocionales
            if (this.plAgProm) {
                TextView tvCodProm = (TextView) vista.findViewById(R.id.tvCodProm);
                TextView tvDescripcion = (TextView) vista.findViewById(R.id.tvdescripcion);
                TextView tvDFecha = (TextView) vista.findViewById(R.id.tvdfecha);
                TextView tvTextView85 = (TextView) vista.findViewById(R.id.textView85);
                TextView tvHFecha = (TextView) vista.findViewById(R.id.tvhfecha);
                TextView tvPorcPE = (TextView) vista.findViewById(R.id.tvPorcPE);
                AgruPromocional oAgruProm = this.arrAgProm.get(position);
                tvCodProm.setText(oAgruProm.getcAgrupacion());
                tvDescripcion.setText(oAgruProm.getcNombre());
                // A date flag of "0" hides both dates and the label between them. Rows are
                // recycled, so the other branch must make them visible again.
                if (oAgruProm.getlFecha().trim().equals("0")) {
                    tvDFecha.setVisibility(View.GONE);
                    tvTextView85.setVisibility(View.GONE);
                    tvHFecha.setVisibility(View.GONE);
                } else {
                    String dfecha = oAgruProm.getcDFecha();
                    String hfecha = oAgruProm.getcHFecha();
                    String cdano, cdmes, cddia, chano, chmes, chdia, dfechaF, hfechaF;
                    // Dates are read as eight characters: year, month, day. They are rebuilt as
                    // day/month/year, so 12345678 shows as 78/56/1234. A shorter string throws and
                    // ends in the toast.
                    cdano = dfecha.substring(0, 4);
                    cdmes = dfecha.substring(4, 6);
                    cddia = dfecha.substring(6, 8);
                    dfechaF = cddia + "/" + cdmes + "/" + cdano;
                    chano = hfecha.substring(0, 4);
                    chmes = hfecha.substring(4, 6);
                    chdia = hfecha.substring(6, 8);
                    hfechaF = chdia + "/" + chmes + "/" + chano;
                    tvDFecha.setVisibility(View.VISIBLE);
                    tvTextView85.setVisibility(View.VISIBLE);
                    tvHFecha.setVisibility(View.VISIBLE);
                    tvDFecha.setText(dfechaF);
                    tvHFecha.setText(hfechaF);
                }
                // The external promotion percentage shows only when it is positive; for example,
                // 5.0 gives "Prom.Ext: 5.0%".
                if (oAgruProm.getdPExterna() > 0) {
                    tvPorcPE.setVisibility(View.VISIBLE);
                    tvPorcPE.setText("Prom.Ext: " + String.valueOf(oAgruProm.getdPExterna()) + "%");
                } else {
                    tvPorcPE.setVisibility(View.GONE);
                }
            }
            //******************************************Para promociones por linea

            if (this.plAgPromLin) {

                TextView tvlin = (TextView) vista.findViewById(R.id.tvlin);
                TextView tvsubLin = (TextView) vista.findViewById(R.id.tvsunlin);
                TextView tvcodigo = (TextView) vista.findViewById(R.id.tvcodigo);
                TextView tvprese = (TextView) vista.findViewById(R.id.tvprese);
                TextView tvdescripcion = (TextView) vista.findViewById(R.id.tvdescripcion);
                TextView tvcantidad = (TextView) vista.findViewById(R.id.tvcantidad);
                TextView tvUnd = (TextView) vista.findViewById(R.id.tvUndventa);
                final ImageButton ibImagen = (ImageButton)vista.findViewById(R.id.imagen);

                final AgruPromLin oAgruPromLin = this.arrAgPromLin.get(position);

                tvlin.setVisibility(View.VISIBLE);
                tvsubLin.setVisibility(View.VISIBLE);
                tvcodigo.setVisibility(View.VISIBLE);
                tvprese.setVisibility(View.VISIBLE);
                tvdescripcion.setVisibility(View.VISIBLE);
                tvcantidad.setVisibility(View.VISIBLE);
                tvUnd.setVisibility(View.VISIBLE);

                tvlin.setText(String.valueOf(oAgruPromLin.getiLinea()));
                tvsubLin.setText(String.valueOf(oAgruPromLin.getiSubLin()));
                tvcodigo.setText(oAgruPromLin.getcCodigo());
                tvprese.setText(String.valueOf(oAgruPromLin.getiMas()));
                tvdescripcion.setText(oAgruPromLin.getcDescripcion());
                tvcantidad.setText(String.valueOf(oAgruPromLin.getdCantidad()));
                tvUnd.setText(oAgruPromLin.getcTipoCant());
                // The code and presentation are copied into finals so the click listener set in
                // this bind keeps this row's values.
                final String cArt = oAgruPromLin.getcCodigo();
                final int iPres = oAgruPromLin.getiMas();

                if (this.plSimple) {
                    ibImagen.setVisibility(View.GONE);
                } else {
                    // The picture path is the image folder from MdShared plus the line's file
                    // name. A null or blank name falls back to no.jpg, which is looked up in the
                    // same folder.
                    String cRutaFotos = MdShared.FormaPathIMG(FrmStart.lshSdIMG, vista.getContext());
                    String cImgprod = oAgruPromLin.getcImg();
                    if (cImgprod != null) {
                        if (cImgprod.trim().equals("")) {
                            cImgprod = "no.jpg";
                        } else {
                            cImgprod = oAgruPromLin.getcImg().trim();
                        }
                    } else {
                        cImgprod = "no.jpg";
                    }
                    String fin = cRutaFotos + cImgprod;
                    File fProd = new File(fin);
                    if (fProd.exists()) {
                        // Imagenes de mas de 0,9 MB no se cargan
                        if ((((float) fProd.length() / 1024) / 1024) > 0.9) {
                            // Bytes divided twice by 1024 give megabytes: 1,000,000 bytes is about
                            // 0.95 and gets the placeholder, while 900,000 bytes is about 0.86 and
                            // is decoded.
                            ibImagen.setImageResource(R.drawable.no);
                        } else {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // An inSampleSize of 2 decodes at half the width and height, which is
                            // a quarter of the pixels, keeping bitmap memory small for list rows.
                            options.inSampleSize = 2;
                            Bitmap bimap = BitmapFactory.decodeFile(fProd.getAbsolutePath(), options);
                            ibImagen.setImageBitmap(bimap);
                        }

                    } else {
                        // A missing file, including a missing no.jpg, shows the built-in no
                        // drawable.
                        ibImagen.setImageResource(R.drawable.no);
                    }
                }

                // The listener is attached even when plSimple hides the button. It opens
                // FrmGaleria with the article code under ARTICULOS and the presentation under
                // Presentacion.
                ibImagen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String cArticulos = cArt;
                        Integer ipres = iPres;
                        Intent m1_Intent = new Intent(v.getContext(), FrmGaleria.class);
                        Bundle params = new Bundle();
                        params.putString("ARTICULOS", cArticulos);
                        params.putInt("Presentacion", ipres);
                        m1_Intent.putExtras(params);
                        activity.startActivity(m1_Intent);
                    }
                });
            }
            //*********************************para seleccion de promocion
            if (this.plAgPromLinSelec) {

                TextView tvlin = (TextView) vista.findViewById(R.id.tvlin);
                TextView tvsubLin = (TextView) vista.findViewById(R.id.tvsunlin);
                TextView tvcodigo = (TextView) vista.findViewById(R.id.tvcodigo);
                TextView tvprese = (TextView) vista.findViewById(R.id.tvprese);
                TextView tvdescripcion = (TextView) vista.findViewById(R.id.tvdescripcion);
                TextView tvcantidad = (TextView) vista.findViewById(R.id.tvcantidad);
                TextView tvUnd = (TextView) vista.findViewById(R.id.tvUndventa);
                LinearLayout lyFondo = (LinearLayout) vista.findViewById(R.id.lyfondo);
                final ImageButton ibImagen = (ImageButton) vista.findViewById(R.id.imagen);

                final AgruPromLin oAgruPromLin = this.arrAgPromLin.get(position);

                tvlin.setVisibility(View.VISIBLE);
                tvsubLin.setVisibility(View.VISIBLE);
                tvcodigo.setVisibility(View.VISIBLE);
                tvprese.setVisibility(View.VISIBLE);
                tvdescripcion.setVisibility(View.VISIBLE);
                tvcantidad.setVisibility(View.VISIBLE);
                tvUnd.setVisibility(View.VISIBLE);

                tvlin.setText(String.valueOf(oAgruPromLin.getiLinea()));
                tvsubLin.setText(String.valueOf(oAgruPromLin.getiSubLin()));
                tvcodigo.setText(oAgruPromLin.getcCodigo());
                tvprese.setText(String.valueOf(oAgruPromLin.getiMas()));
                tvdescripcion.setText(oAgruPromLin.getcDescripcion());
                tvcantidad.setText(String.valueOf(oAgruPromLin.getdCantidad()));
                tvUnd.setText(oAgruPromLin.getcTipoCant());
                final String cArt = oAgruPromLin.getcCodigo();
                final int iPres = oAgruPromLin.getiMas();

                // Rows with a nonzero quantity get the light blue gradient and rows with zero get
                // the light green one. Both branches set a background, so a recycled row never
                // keeps an old tint.
                if (oAgruPromLin.getdCantidad() != 0) {
                    lyFondo.setBackgroundResource(R.drawable.degradado_azulclaro);
                } else {
                    lyFondo.setBackgroundResource(R.drawable.degradado_verdeclaro);
                }
                if (this.plSimple) {
                    ibImagen.setVisibility(View.GONE);
                } else {
                    // Uses the same image lookup, no.jpg fallback and 0.9 MB limit as the line
                    // mode above.
                    String cRutaFotos = MdShared.FormaPathIMG(FrmStart.lshSdIMG,vista.getContext());
                    String cImgPro = oAgruPromLin.getcImg();
                    if (cImgPro != null) {
                        if (cImgPro.trim().equals("")) {
                            cImgPro = "no.jpg";
                        } else {
                            cImgPro = oAgruPromLin.getcImg().trim();
                        }
                    } else {
                        cImgPro = "no.jpg";
                    }
                    String fin = cRutaFotos + cImgPro;
                    File fProd = new File(fin);
                    if (fProd.exists()) {
                        // Imagenes de mas de 0,9 MB no se cargan
                        if ((((float) fProd.length() / 1024) / 1024) > 0.9) {
                            ibImagen.setImageResource(R.drawable.no);
                        } else {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 2;
                            Bitmap bimap = BitmapFactory.decodeFile(fProd.getAbsolutePath(), options);
                            ibImagen.setImageBitmap(bimap);
                        }
                    } else {
                        ibImagen.setImageResource(R.drawable.no);
                    }
                }

                // Opens the gallery with the same extras as in line mode.
                ibImagen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String cArticulos = cArt;
                        Integer ipres = iPres;
                        Intent m1_Intent = new Intent(v.getContext(), FrmGaleria.class);
                        Bundle params = new Bundle();
                        params.putString("ARTICULOS", cArticulos);
                        params.putInt("Presentacion", ipres);
                        m1_Intent.putExtras(params);
                        activity.startActivity(m1_Intent);
                    }
                });
            }
            //*****************************para indicadores
            if (this.plInfo) {
                TextView tvCodProm = (TextView) vista.findViewById(R.id.tvCodProm);
                TextView tvDescripcion = (TextView) vista.findViewById(R.id.tvdescripcion);
                TextView tvDFecha = (TextView) vista.findViewById(R.id.tvdfecha);
                TextView tvTextView85 = (TextView) vista.findViewById(R.id.textView85);
                TextView tvHFecha = (TextView) vista.findViewById(R.id.tvhfecha);
                TextView tvPorcPE = (TextView)vista.findViewById(R.id.tvPorcPE);
                LinearLayout lyFondo = (LinearLayout) vista.findViewById(R.id.lyfondo);
                AgruPromLin oAgrupLin = this.arrAgPromLin.get(position);

                // Indicator rows put line and subline in the code slot, for example 3/12, and show
                // code type, trimmed code and description on three lines.
                tvCodProm.setText(oAgrupLin.getiLinea() + "/" + oAgrupLin.getiSubLin());
                tvDescripcion.setText(oAgrupLin.getcTipoCod() + "\n" + oAgrupLin.getcCodigo().trim() + "\n" + oAgrupLin.getcDescripcion());
                if (oAgrupLin.getcTipoLinea().trim().equals("V")) {
                    lyFondo.setBackgroundResource(R.drawable.degradado_grisfin);
                } else {
                    lyFondo.setBackgroundResource(R.drawable.degradado_grisfin);
                }
            }

        } catch (Exception e) {
            Toast.makeText(activity, "Error (AdaptadorAgruProm)", Toast.LENGTH_SHORT).show();
        }
        // Returns the new or recycled view, even after an error.
        return vista;
    }


}
