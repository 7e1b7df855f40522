/*
 * Lists suggested articles with name, code, a three-digit presentation number and a thumbnail, and
 * each row has a button that opens FrmInfoArt for that article. Thumbnails are read from the
 * folder returned by MdShared.FormaPathIMG. Missing files and files above about 0.9 MB show the no
 * drawable instead, and smaller files are decoded at half resolution.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import velvonex.app.FrmInfoArt;
import velvonex.app.FrmStart;
import velvonex.app.R;
import velvonex.beans.MdShared;
import velvonex.beans.Sugeridos;

public class SugeAdapter extends BaseAdapter {
    protected Activity activity;
    protected ArrayList<Sugeridos> items;

    public SugeAdapter(Activity activity, ArrayList<Sugeridos> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).get_id();
    }
    /**
     * Field getters by position, so callers can read one field of a chosen row.
     */
    public String getArt(int position) {
        return items.get(position).getcArt();
    }
    public int getPress(int position) {
        return items.get(position).getiPress();
    }
    public String getDescripcion(int position) {
        return items.get(position).getcNom();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inf.inflate(R.layout.item_sugerido, null);
        }

        // Declared final so the click listener below can capture this row's record.
        final Sugeridos dir = items.get(position);

        ImageButton im = ((ImageButton) v.findViewById(R.id.imagen));
        TextView tvtext = ((TextView) v.findViewById(R.id.tvtexto));
        TextView tvArt = ((TextView) v.findViewById(R.id.tvCodigo));
        TextView tvprese = ((TextView) v.findViewById(R.id.tvprese));
        TextView tvinfo = ((TextView) v.findViewById(R.id.tvInfo));
        Button btninfo = ((Button) v.findViewById(R.id.btninfo));

        tvtext.setText(dir.getcNom());
        tvArt.setText(dir.getcArt().trim());
        // Zero-padded to three digits, so presentation 7 shows as 007 and 123 stays 123.
        tvprese.setText(String.format(Locale.getDefault(),"%03d", dir.getiPress()));
        tvinfo.setText("");
        // A new listener is set on every bind, so a recycled row opens the article it now shows
        // rather than the one it was first built for.
        btninfo.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intento1 = new Intent(view.getContext(), FrmInfoArt.class);
                Bundle b = new Bundle();
                String Articulo=dir.getcArt();
                Integer Presentacion=dir.getiPress();
                // FrmInfoArt receives the article code under "ARTICULOS" and the presentation
                // under "Presentacion".
                b.putString("ARTICULOS", Articulo);
                b.putInt("Presentacion", Presentacion);
                intento1.putExtras(b);
                activity.startActivity(intento1);
            }
        });

        String dir_imagenes = MdShared.FormaPathIMG(FrmStart.lshSdIMG,v.getContext());
        String nomimagen="";
        // If reading or trimming the image name throws, for example on a null name, "no.jpg" is
        // used as the file name.
        try {
            nomimagen = dir.getcImagen().trim();
        }catch (Exception e){nomimagen = "no.jpg";}
        // The file name is appended straight to the directory string, with no separator added.
        File imgFile = new  File(dir_imagenes+nomimagen);

        if(imgFile.exists()){
            // Buscar Imagen
            File f = imgFile ;

            // The size is divided twice by 1024, so the cut-off is about 943,718 bytes; a
            // 1,000,000-byte file gives about 0.95 MB and shows the no drawable.
            long size =imgFile.length();
            float sizekb=(float) size /1024;
            float sizemb=sizekb/1024;


            if (sizemb>0.9){
                im.setImageResource(R.drawable.no);
            }else {
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                // A sample size of 2 decodes half the width and half the height, a quarter of the
                // pixels, which lowers memory use.
                bmOptions.inSampleSize = 2;
                Bitmap bit = BitmapFactory.decodeFile(f.getAbsolutePath(), bmOptions);
                im.setImageBitmap(bit);
            }

        }else{
            // Imagen no localizada
            im.setImageResource(R.drawable.no);
        }


        return v;
    }
}
