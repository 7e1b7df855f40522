/*
 * Backs a ViewPager gallery of an article's images. Each page inflates item_galeria, shows a
 * position counter and a total, and loads the image file into a zoomable TouchImageView.
 * instantiateItem adds the page to the container and returns the page view itself;
 * isViewFromObject compares against that view, and destroyItem later removes it. Errors at any
 * step are shown as long toasts instead of being thrown.
 */
package velvonex.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import velvonex.app.FrmStart;
import velvonex.app.R;
import velvonex.beans.ArtImg;
import velvonex.beans.MdShared;
import velvonex.zoom.TouchImageView;

public class ArtImgAdapter extends PagerAdapter {

    protected Activity activity;
    protected ArrayList<ArtImg> imagen;

    public ArtImgAdapter(Activity activity, ArrayList<ArtImg> imagen){

        this.activity = activity;
        this.imagen = imagen;

    }

    @Override
    public int getCount() {

        // Any failure while reading the list, such as a null list, reports zero pages.
        try{
            return imagen.size();
        } catch (Exception e){
            return 0;
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // The key object for each page is the view returned by instantiateItem, so a plain
        // identity comparison matches them.
        return view == ((View) object);
    }

    @Override
    public View instantiateItem(ViewGroup contenedor, int position)
    {

        View item = null;

        try{

            LayoutInflater inflater = (LayoutInflater) contenedor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            item = inflater.inflate(R.layout.item_galeria, null);

        } catch (Exception e){

            Toast.makeText(contenedor.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            // If inflation fails, the container itself is returned as the page key.
            return contenedor;

        }

        try{

            ArtImg art = (ArtImg) imagen.get(position);

            TextView contador = (TextView) item.findViewById(R.id.textView1);
            // Counters are one-based: position 0 in a list of 5 shows 1 and 5.
            contador.setText("" + (position + 1));

            TextView texto = (TextView) item.findViewById(R.id.textView3);
            texto.setText("" + (getCount()));
            String img;
                img = art.getFcArtImgFich().toString().trim();
            // the compressed copy is written under the stored name, not the fallback
            String nombreOriginal = img;
            File miFichero;
            String cadena;
                if (img==null){ img="no.jpg";} else if (img.trim().equals("")) { img="no.jpg"; }

                 cadena = MdShared.FormaPathIMG(FrmStart.lshSdIMG, contenedor.getContext());
            final TouchImageView img_principal = (TouchImageView) item.findViewById(R.id.img);
             miFichero = new File(cadena,img);
            if (miFichero.exists()){
                // Files over 0.9 MB are decoded at half width and height and written back as JPEG
                // at quality 98 under the stored name. For example, a 2,000 by 1,500 file is
                // stored again at 1,000 by 750.
                float K2MB= miFichero.length()/1024.0F/1024.0F;
                if (K2MB>0.9) {

                    BitmapFactory.Options options=new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    Bitmap bitmap=BitmapFactory.decodeFile(miFichero.getAbsolutePath(),options);
                    // decodeFile returns null when the file cannot be decoded; then nothing is
                    // written, and the page gets no bitmap.
                    if (bitmap != null) {
                    FileOutputStream out = new FileOutputStream(cadena+nombreOriginal);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 98, out);
                    } finally {
                        // Closed in finally so the stream is released even if compress throws.
                        out.close();
                    }
                    }
                    img_principal.setImageBitmap(bitmap);




                }else {
                    // Smaller files are decoded at the same half scale but left unchanged on disk.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    Bitmap bm = BitmapFactory.decodeFile(miFichero.getAbsolutePath(), options);
                    img_principal.setImageBitmap(bm);

                }
            }
            else
            {
                img_principal.setImageResource(R.drawable.no);
            }

            // The page is added only when all binding succeeded; after an error the item is
            // returned without being in the container.
            contenedor.addView(item,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        } catch (Exception e){

            Toast.makeText(contenedor.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();

        }

        return item;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {

        try{
            // Removes the page view that instantiateItem added; object is that same view.
            container.removeView((View) object);
        } catch (Exception e){
            Toast.makeText(container.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

}
