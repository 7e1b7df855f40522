/*
 * Binds a list of KittArt entries to rows of item_lineaskitt. Each row shows the description, the
 * code, a zero-padded presentation, the quantity, an info line and an image loaded from the shared
 * image folder. The info button opens FrmInfoArt for the row's code and presentation. Rows whose
 * getRes is "XXX" get a gift count, threshold and remainder text, a background chosen from
 * getDeciPre and a star button driven by getDeciDto. Other rows restore the backgrounds saved when
 * the view was first inflated. The constructor keeps the caller's list itself, so the index
 * getters and getView always read its current contents.
 */
package velvonex.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import velvonex.app.FrmInfoArt;
import velvonex.app.FrmStart;
import velvonex.app.R;
import velvonex.beans.KittArt;
import velvonex.beans.MdShared;

public class KittDesAdapter    extends BaseAdapter
{

    protected Activity activity;
    /**
     * Positions passed to every getter and to getView index straight into this list, so an index
     * outside it throws.
     */
    protected ArrayList<KittArt> KittArt;


    public KittDesAdapter(Activity activity, ArrayList<KittArt> KittArt)
    {
        this.activity = activity;
        this.KittArt  = KittArt;
    }

    public int getCount()
    {
        return KittArt.size();
    }

    public Object getItem(int position)
    {
        return KittArt.get(position);
    }

    public long getItemId(int position)
    {
        return  0;
    }

    public int getNumero(int iInd)
    {
        return KittArt.get(iInd).getNum();
    }

    public String getCodK(int iInd) {
        return KittArt.get(iInd).getCodK();
    }

    public int getPresK(int iInd)
    {
        return KittArt.get(iInd).getPresK();
    }

    /**
     * getConseguido returns getDeciPre and getElejido returns getDeciDto, the same two values
     * getView uses to pick the background and the star button on "XXX" rows.
     */
    public int getConseguido(int iInd)
    {
        return KittArt.get(iInd).getDeciPre();
    }

    public int getElejido(int iInd)
    {
        return KittArt.get(iInd).getDeciDto();
    }

    public float getCan(int iInd)
    {
        return KittArt.get(iInd).getCan();
    }

    public String getDes(int iInd)
    {
        return KittArt.get(iInd).getDes();
    }



    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        final KittArt line;
        float  Resto;
        String Campo;

        // On first inflation only, the layout's default backgrounds of fondo and btninfo are
        // stored in each view's tag under its own id. Later binds of a recycled row can then put
        // them back after an "XXX" row replaced them.
        if(convertView == null)
        {
            try {
                LayoutInflater inf = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inf.inflate(R.layout.item_lineaskitt, null);
                v.findViewById(R.id.fondo).setTag(R.id.fondo, v.findViewById(R.id.fondo).getBackground());
                v.findViewById(R.id.btninfo).setTag(R.id.btninfo, v.findViewById(R.id.btninfo).getBackground());
            }
            catch (Exception e){
                Toast.makeText(activity, "Error al cargar las lineas", Toast.LENGTH_SHORT).show();
                return v;
            }
        }

        try {
            line = KittArt.get(position);

            // Relacionamos los objetos del Layout al cual se le cargara los datos
            LinearLayout lyFondo     = (LinearLayout) v.findViewById(R.id.fondo);
            TextView Descripcion     = (TextView) v.findViewById(R.id.tvDescripcion);
            TextView Codigo          = (TextView) v.findViewById(R.id.tvCodigo);
            TextView Presentacion    = (TextView) v.findViewById(R.id.tvpres);
            TextView Cantidad        = (TextView) v.findViewById(R.id.tvCantidad);

            TextView tvInf          = (TextView) v.findViewById(R.id.tvInf);
            ImageButton imagen      = (ImageButton) v.findViewById(R.id.imagen);

            Button   btninfo        = (Button)   v.findViewById(R.id.btninfo);

            // Creamos los objetos
            KittArt art  = KittArt.get(position);

            // Cargamos Valores en los TextView
            Descripcion.setText(art.getDes());
            Codigo.setText(art.getCodK().trim());
            // "%03d" pads to three digits, so presentation 5 shows as "005".
            Presentacion.setText(String.format(Locale.getDefault(),"%03d", art.getPresK()));
            Cantidad.setText(MdShared.fFormataVer(art.getCan(),art.getDeciCan()));
            // Campo ends up in tvInf. Starting it empty on each bind clears text left by whatever
            // entry this recycled view showed before.
            Campo = "";
            // When getRes is null, neither branch runs, so the background and info button keep the
            // state of the recycled view.
            if (art.getRes() != null) {
                if (art.getRes().trim().equals("XXX")) {
                    Cantidad.setText(MdShared.fFormataVer(art.getCan(),art.getDeciCan())+
                                     "   Articulos a regalar ("+String.format(Locale.getDefault(), "%01d", art.getiRegalos())+")");
                    Resto = art.getCanCom();
                    Campo =   "Venta superior a ("+String.format(Locale.getDefault(), "%s",art.getCanLog()).trim()+")";
                    // A non-zero getCanCom appends a RESTO part rounded to two decimals by
                    // MdShared.Redondea. Zero adds nothing.
                    if (Resto!=0) Campo = Campo+ "  RESTO("+MdShared.Redondea(Resto,2)+")";
                    int Conseguido = art.getDeciPre();
                    int Elejido    = art.getDeciDto();
                    // getDeciPre 1 selects the light-blue gradient. 0 and every other value give
                    // the light-green one.
                    if (Conseguido == 0)
                        lyFondo.setBackgroundResource(R.drawable.degradado_verdeclaro);
                    else
                        if (Conseguido == 1)
                            lyFondo.setBackgroundResource(R.drawable.degradado_azulclaro);
                        else
                            lyFondo.setBackgroundResource(R.drawable.degradado_verdeclaro);

                    // getDeciDto 0 hides the button. Any other value shows it with the star
                    // background but disabled, so tapping it opens nothing.
                    if (Elejido == 0) {
                        btninfo.setVisibility(View.GONE);
                        btninfo.setEnabled(true);
                    }
                    else
                    {
                        btninfo.setBackgroundResource(R.drawable.estrella);
                        btninfo.setVisibility(View.VISIBLE);
                        btninfo.setEnabled(false);
                    }
                }
                else {
                    // Restores the default backgrounds saved in the tags, undoing a gradient or
                    // star set earlier on this recycled view by an "XXX" row.
                    lyFondo.setBackgroundDrawable((Drawable) lyFondo.getTag(R.id.fondo));
                    btninfo.setBackgroundDrawable((Drawable) btninfo.getTag(R.id.btninfo));
                    btninfo.setVisibility(View.VISIBLE);
                    btninfo.setEnabled(true);
                    // getCanLog 0 leaves the info line empty.
                    if (art.getCanLog() != 0) Campo = "U.Log(" + String.format(Locale.getDefault(), "%s", art.getCanLog()) + ")";
                }
            }

            tvInf.setText(Campo);
            //**********************************************************************************************
            //***************************    UTILIZACION IMAGENES
            File fIMG = null;
            String NomIMG    = "";

            // The image name is appended directly to this folder path, with no separator added
            // here.
            String cRuta = MdShared.FormaPathIMG(FrmStart.lshSdIMG, v.getContext());

            // A null image name falls back to "no.jpg" in the same folder.
            if (art.getImagen() == null) NomIMG = "no.jpg";
            else NomIMG = art.getImagen().trim();
            fIMG = new File(cRuta + NomIMG);

            if (fIMG.exists()) {
                // Size in mebibytes. A file of 1,048,576 bytes gives 1.0, which is above 0.9, so
                // the placeholder drawable is shown without decoding. A file of 512,000 bytes
                // gives about 0.49 and is decoded.
                float longitud = fIMG.length() / 1024f / 1024f;
                if (longitud > 0.9) imagen.setImageResource(R.drawable.no);
                else {
                    // Bitmap a la mitad de resolucion
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 2 halves width and height, so a 2000×1500 image decodes to
                    // 1000×750, a quarter of the pixels.
                    options.inSampleSize = 2;
                    final Bitmap bitmap = BitmapFactory.decodeFile(fIMG.getAbsolutePath(), options);
                    imagen.setImageBitmap(bitmap);
                }
            } else {
                imagen.setImageResource(R.drawable.no);
            }
            //***************************    UTILIZACION IMAGENES
            //**********************************************************************************************

            btninfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each bind replaces the listener. The final line captured for this position
                    // makes a recycled row open the entry it currently shows, passed under the
                    // extras "ARTICULOS" and "Presentacion".
                    Intent miIntent = new Intent(v.getContext(), FrmInfoArt.class);
                    Bundle b = new Bundle();

                    String aCodArt = line.getCodK();
                    Integer aPresenta = line.getPresK();
                    b.putString("ARTICULOS", aCodArt);
                    b.putInt("Presentacion", aPresenta);
                    miIntent.putExtras(b);

                    activity.startActivity(miIntent);

                }
            });
        }
        catch (Exception e){
            // Any failure while binding shows a toast and returns the row as far as it was filled.
            Toast.makeText(activity, "Error al cargar las lineas", Toast.LENGTH_SHORT).show();
        }

        return v;
    }

    private boolean IsPar(int iNum) {
        return iNum % 2 == 0 ? true : false;
    }

}
