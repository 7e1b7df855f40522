/*
 * Binds TrasLin items to list rows, using item_lineasregu for lines with a non-blank cRes and
 * item_lineasrecarga otherwise. It reports these as two view types so that a recycled row always
 * has the matching layout. getView fills description, code, presentation and quantity, and splits
 * the quantity into logistic packages and a remainder. It also shows traceability information from
 * cTrz, tints the row background according to piSinPreparar and, unless plSimple is set, loads a
 * downsampled image. Buttons open FrmGaleria, FrmKittDes and FrmListaTraTRZ, passing the row's
 * fields in a Bundle. Rows with article "***" show a fixed promotional label with quantities
 * hidden.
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
import velvonex.app.FrmListaTraTRZ;
import velvonex.app.FrmStart;
import velvonex.app.R;
import velvonex.beans.MdShared;
import velvonex.beans.TrasLin;

public class LinRecaListAdapter extends BaseAdapter {

    protected Activity activity;
    protected ArrayList<TrasLin> TrasLin;
    /**
     * Selects the row background: 0, 1 and 2 pick the degradado_verdeclaro, degradado_azulclaro
     * and degradado_rojoclaro drawables. Any other value leaves whatever background the layout or
     * recycled row already has.
     */
    protected int piSinPreparar = 0;
    /**
     * When true, rows skip the image file lookup and hide the image button entirely.
     */
    protected boolean plSimple = false;

    public LinRecaListAdapter(Activity activity, ArrayList<TrasLin> TrasLin, int piSinPreparar, boolean plSimple) {
        this.activity = activity;
        this.TrasLin = TrasLin;
        this.piSinPreparar = piSinPreparar;
        this.plSimple = plSimple;
    }

    /**
     * This constructor leaves piSinPreparar at its default 0, so rows get the degradado_verdeclaro
     * background.
     */
    public LinRecaListAdapter(Activity activity, ArrayList<TrasLin> TrasLin, boolean plSimple) {
        this.activity = activity;
        this.TrasLin = TrasLin;
        this.plSimple = plSimple;
    }

    @Override
    public int getCount() {
        return TrasLin.size();
    }

    @Override
    public Object getItem(int position) {
        return TrasLin.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id comes from the item's iInd field rather than from the row index.
        return TrasLin.get(position).getiInd();
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the number of distinct values getItemViewType returns, here 0 and 1. The
        // list view keeps a separate pool of recycled rows for each type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 means blank cRes and the item_lineasrecarga layout, and type 0 means
        // item_lineasregu. cRes must be non-null because trim() is called on it.
        return TrasLin.get(position).getcRes().trim().equals("") ? 1 : 0;
    }

    /**
     * Each accessor reads one field of the item at position. A position outside the list throws
     * IndexOutOfBoundsException from ArrayList.get.
     */
    public int getNum(int position) {
        return TrasLin.get(position).getiNum();
    }

    public int getLinea(int position) {
        return TrasLin.get(position).getiLin();
    }

    public String getArticulo(int position) {
        return TrasLin.get(position).getcArti();
    }

    public int getPress(int position) {
        return TrasLin.get(position).getiPress();
    }

    public String getDesc(int position) {
        return TrasLin.get(position).getcDes();
    }

    public String getRes(int position) {
        return TrasLin.get(position).getcRes();
    }

    public String getTipoArt(int position) {
        return TrasLin.get(position).getcTipoArt();
    }

    public float getCanLog(int position) {
        return TrasLin.get(position).getdCANLog();
    }

    public float getCan(int position) {
        return TrasLin.get(position).getdCantidad();
    }

    public float getUnd(int position) {
        return TrasLin.get(position).getdUnidades();
    }

    public int getDeciCan(int position) {
        return TrasLin.get(position).getiDeciCan();
    }

    public String getImagen(int position) {
        return TrasLin.get(position).getcImagen();
    }

    public String getTrz(int position) {
        return TrasLin.get(position).getcTrz();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;

        try {
            // Captured as final so the click listeners below read this row's item when they fire.
            final TrasLin trasLin = TrasLin.get(position);
            // The layout is chosen from cRes when a new view is inflated. The view type keeps
            // a reused convertView on the layout that matches this row.
            if(convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if(!trasLin.getcRes().trim().equals("")) {
                    vi = inflater.inflate(R.layout.item_lineasregu, null);
                } else {
                    vi = inflater.inflate(R.layout.item_lineasrecarga, null);
                }
            }

            LinearLayout ll = vi.findViewById(R.id.fondo);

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

            // A non-blank cRes is also shown as text in tvRegu. Blank rows hide tvRegu when
            // their layout has it.
            if(!trasLin.getcRes().trim().equals("")) {
                TextView tvRegu = vi.findViewById(R.id.tvRegu);
                tvRegu.setVisibility(View.VISIBLE);
                tvRegu.setText(trasLin.getcRes());
            } else {
                TextView tvRegu = vi.findViewById(R.id.tvRegu);
                if(tvRegu != null) {
                    tvRegu.setVisibility(View.GONE);
                }
            }


            tvLin = vi.findViewById(R.id.tvLin);
            tvCodigo = vi.findViewById(R.id.tvCodigo);
            tvpres = vi.findViewById(R.id.tvpres);
            imagen = vi.findViewById(R.id.imagen);
            btninfo = vi.findViewById(R.id.btninfo);
            btnKitt = vi.findViewById(R.id.btnKitt);

            textView3 = vi.findViewById(R.id.textView3);
            textView4 = vi.findViewById(R.id.textView4);
            textView1 = vi.findViewById(R.id.textView1);

            final int vLin = trasLin.getiLin();

            tvLin.setVisibility(View.GONE);

            tvDescripcion.setText(trasLin.getcDes());

            String vTipoArt = trasLin.getcTipoArt();

            btninfo.setVisibility(View.GONE);

            // A "***" article, compared after trimming, gets a fixed label, a different text
            // colour and hidden quantity, package, kit and image fields.
            if(trasLin.getcArti().trim().equals("***")) {
                textView3.setVisibility(View.GONE);
                textView4.setVisibility(View.GONE);
                textView1.setVisibility(View.GONE);
                lblLog.setVisibility(View.GONE);
                lblRes.setVisibility(View.GONE);
                tvRes.setVisibility(View.GONE);
                btnKitt.setVisibility(View.GONE);
                tvDescripcion.setTextColor(Color.parseColor("#50C0D9"));
                tvCodigo.setText("(Lote Promocional "+""+")");
                tvpres.setText(""); tvCantidad.setText(""); tvInf.setText(""); tvLog.setText("");
                imagen.setVisibility(View.GONE);
            } else {
                // Visibility and colour are restored because a recycled row of the same type may
                // last have shown a "***" item.
                textView3.setVisibility(View.VISIBLE);
                textView4.setVisibility(View.VISIBLE);
                textView1.setVisibility(View.VISIBLE);
                btninfo.setVisibility(View.VISIBLE); imagen.setVisibility(View.VISIBLE);
                tvDescripcion.setTextColor(Color.parseColor("#000000"));
                tvCodigo.setText(trasLin.getcArti().trim());
                // The presentation is zero-padded to three digits, so 12 becomes "012".
                tvpres.setText(String.format(Locale.getDefault(), "%03d", trasLin.getiPress()));
                tvCantidad.setText(MdShared.fFormataVer(trasLin.getdCantidad(), trasLin.getiDeciCan()));

                float pdCant = trasLin.getdCantidad();
                float pCompUni, pLogComp, pResComp;

                float lnUndCom = trasLin.getdArtUndCom() ;
                float lnMultiplo = trasLin.getdArtMult() ;
                float lnUndLog = trasLin.getdArtUndLog() ;

                // Units per logistic package; quantity is split into whole packages and remainder
                if(lnUndLog != 0 && lnUndCom != 0) {
                    // For example, multiple 2, commercial units 1 and logistic units 10 give 20
                    // units per package. A zero unit count disables the split.
                    pCompUni = lnMultiplo * lnUndCom * lnUndLog;
                } else {
                    pCompUni = 0;
                }

                if(pCompUni != 0) {
                    int vSigno = 0;

                    // The magnitude is split and both parts get the original sign. For example, 30
                    // gives 1 package and remainder 10, while -30 gives -1 and -10.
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

                // Package fields appear only when at least one whole package fits. A quantity
                // below one package hides both the count and the remainder.
                if(pLogComp != 0) {
                    lblRes.setVisibility(View.GONE);
                    tvRes.setVisibility(View.GONE);
                    lblLog.setVisibility(View.VISIBLE);
                    tvLog.setVisibility(View.VISIBLE);
                    lblLog.setText(trasLin.getcArtAgLog());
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
                // cTrz must be non-null. "MAS" shows the info button, while "1", "0" or blank show
                // nothing. Any other value is shown untrimmed in parentheses, so "L23" appears as
                // "(L23)".
                if(trasLin.getcTrz().trim().equals("MAS")) {
                    btninfo.setVisibility(View.VISIBLE);
                } else {
                    if(trasLin.getcTrz().trim().equals("1") || trasLin.getcTrz().trim().equals("0") || trasLin.getcTrz().trim().equals("")) {
                    } else {
                        tvInf.setText("(" + trasLin.getcTrz() + ")");
                    }
                }

                if(piSinPreparar==0) {
                    ll.setBackgroundResource(R.drawable.degradado_verdeclaro);
                } else {
                    if(piSinPreparar==1) {
                        ll.setBackgroundResource(R.drawable.degradado_azulclaro);
                    } else {
                        if(piSinPreparar==2) {
                            ll.setBackgroundResource(R.drawable.degradado_rojoclaro);
                        }
                    }
                }

                if(plSimple == false) {
                    // The file name is appended directly to this folder path. A null cImagen falls
                    // back to "no.jpg", and a missing file uses the placeholder drawable.
                    String vURL = MdShared.FormaPathIMG(FrmStart.lshSdIMG, vi.getContext());
                    String vImagen;

                    if(trasLin.getcImagen()==null) {
                        vImagen = "no.jpg";
                    } else {
                        vImagen = trasLin.getcImagen().trim();
                    }
                    File imgFile = new File(vURL + vImagen);
                    if (imgFile.exists()) {
                        // Images larger than about 0.9 MB are not loaded
                        float sz = (float) imgFile.length() / 1024 / 1024;
                        // The size is in MB after two divisions by 1024. Files over 0.9 MB keep
                        // the placeholder, and smaller ones are decoded at a quarter of the width
                        // and height.
                        if (sz > 0.9) {
                            imagen.setImageResource(R.drawable.no);
                        } else {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 4;
                            imagen.setImageBitmap(BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options));
                        }
                    } else {
                        imagen.setImageResource(R.drawable.no);
                    }
                } else {
                    // In simple mode the image button is hidden, and no file is read for the row.
                    imagen.setVisibility(View.GONE);
                }

                // This listener is attached only for non-"***" rows and opens the gallery with the
                // row's article and presentation.
                imagen.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        ImageButton ib = (ImageButton) v;

                        String vArticulos = trasLin.getcArti();
                        Integer vPresentacion = trasLin.getiPress();

                        Intent intent = new Intent(v.getContext(), FrmGaleria.class);
                        Bundle b = new Bundle();
                        b.putString("ARTICULOS", vArticulos);
                        b.putInt("Presentacion", vPresentacion);

                        intent.putExtras(b);
                        activity.startActivity(intent);
                    }
                });
            }

            // Opci is "2" for lines with a non-blank cRes and "1" otherwise. It is passed with the
            // line's number, line, description, decimals, article and presentation to
            // FrmListaTraTRZ.
            btninfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String vOpci = "";
                    if(!trasLin.getcRes().trim().equals("")) {
                        vOpci = "2";
                    } else {
                        vOpci = "1";
                    }

                    Intent intent = new Intent(v.getContext(), FrmListaTraTRZ.class);
                    Bundle b = new Bundle();
                    b.putInt("Recarga", trasLin.getiNum());
                    b.putInt("Linea", trasLin.getiLin());
                    b.putString("Descripcion", trasLin.getcDes());
                    b.putInt("Decican", trasLin.getiDeciCan());
                    b.putString("Articulo", trasLin.getcArti());
                    b.putInt("Press", trasLin.getiPress());
                    b.putString("Opci", vOpci);
                    intent.putExtras(b);
                    activity.startActivity(intent);
                }
            });

            // Set again on every bind, so a recycled row opens the kit screen for the article it
            // currently shows.
            btnKitt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), FrmKittDes.class);
                    Bundle b = new Bundle();
                    b.putString("Articulo", trasLin.getcArti());
                    b.putInt("Press", trasLin.getiPress());
                    b.putString("Des", trasLin.getcDes());
                    intent.putExtras(b);
                    activity.startActivity(intent);
                }
            });

        } catch (Exception ex) {
            // Any exception during binding is only logged. The row is returned as far as it was
            // filled.
            System.err.println("Error occured: " + ex.getMessage());
            ex.printStackTrace();
        }

        return vi;
    }
}
