/*
 * Shows DepoCli records, each tied to a client, with the article name, code, a three-digit
 * presentation, a quantity and deposit summary, a background colour and a thumbnail. getView
 * builds each row from the items list. Its info button opens FrmInfoArt for the row's article and
 * presentation. The thumbnail is read from the folder given by MdShared.FormaPathIMG with
 * FrmStart.lshSdIMG. Rows marked as regularized get a light blue background and show both the
 * current and the previous quantity; other rows get a light green one.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import velvonex.app.FrmInfoArt;
import velvonex.app.FrmStart;
import velvonex.app.R;
import velvonex.beans.DepoCli;
import velvonex.beans.MdShared;

public class DepoCliAdapter extends BaseAdapter {

    protected ArrayList<DepoCli> items;
    protected Activity activity;

    public DepoCliAdapter(Activity activity, ArrayList<DepoCli> items) {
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
       // The id is the record's own _id.
       return items.get(position).get_id();
    }
   
    public String getCli(int position){
        return items.get(position).getcCli();
    }
    
    public int getDE(int position){
        return items.get(position).getiDE();
    }
    
    public String getArt(int position){
        return items.get(position).getcArt();
    }
    
    public int getPress(int position){
        return items.get(position).getiPress();
    }
    
    public String getDescripcion(int position){
        return items.get(position).getcNom();
    }
    
    public int getRegularizado(int position){
        return items.get(position).getiRegularizado();
    }
    
    public float getCantidad(int position){
        return items.get(position).getdCan();
    }
    
    public float getCantidadAnt(int position){
        return items.get(position).getdCanAnt();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        
        // Inflates only when no row is recycled; background, text and image are all set again
        // below for reused rows.
        if(convertView==null) {
            LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.item_depocli, null);
        }

        final DepoCli item = items.get(position);
        
        //Buscamos el control y le ponemos el texto descripcion.
        ImageButton imagen = (ImageButton) vi.findViewById(R.id.imagen);
        
        TextView texto =(TextView) vi.findViewById(R.id.tvtexto);
        texto.setText(item.getcNom());

        TextView codigo =(TextView) vi.findViewById(R.id.tvCodigo);
        codigo.setText(item.getcArt().trim());

        
        // The presentation is padded to three digits; for example, 4 shows as "004".
        TextView presentacion =(TextView) vi.findViewById(R.id.tvprese);
        //Formateo la presentacion con 3 cifras
        presentacion.setText(String.format(Locale.getDefault(),"%03d", item.getiPress()));    
        
        TextView info =(TextView) vi.findViewById(R.id.tvInfo);
        // Amounts go through MdShared.fFormataVer with their own decimals: the quantity uses
        // getiDeciCan and the deposit uses getiDeciPre, and zero amounts are left out.
        String cAux="";
        if (item.getdCan() !=0){
            cAux ="Cantidad : " +MdShared.fFormataVer(item.getdCan(),item.getiDeciCan());
        }
        if (item.getdFia() !=0){
            cAux =cAux +" Fianza : " +MdShared.fFormataVer(item.getdFia(),item.getiDeciPre());
        }
        
        //Coloreo en azul claro si es REGULARIZADO y ponemos la cantidad anterior.
        LinearLayout lyCanitdad =(LinearLayout) vi.findViewById(R.id.lyElemento);        
        // For regularized rows the text is rebuilt from scratch: "Regularizada : " with the
        // current quantity, then the deposit if non-zero, then "Cantidad : " with the previous
        // quantity from getdCanAnt.
        if (item.getiRegularizado() ==1){ 
            lyCanitdad.setBackgroundResource(R.drawable.degradado_azulclaro);
            
            cAux ="Regularizada : " +MdShared.fFormataVer(item.getdCan(),item.getiDeciCan());
            if (item.getdFia() !=0){
                cAux =cAux +" Fianza : " +MdShared.fFormataVer(item.getdFia(),item.getiDeciPre());
            }
            cAux = cAux +" Cantidad : " +MdShared.fFormataVer(item.getdCanAnt(),item.getiDeciCan()) ;
        }else{
            // Any iRegularizado value other than 1 counts as not regularized; the background is
            // set in both branches because rows are recycled.
            lyCanitdad.setBackgroundResource(R.drawable.degradado_verdeclaro);
            if (item.getdCan() !=0){
                cAux ="Cantidad : " +MdShared.fFormataVer(item.getdCan(),item.getiDeciCan());
            }
            if (item.getdFia() !=0){
                cAux =cAux +" Fianza : " +MdShared.fFormataVer(item.getdFia(),item.getiDeciPre());
            }
        }
        
        info.setText(cAux);
        
        
        Button bt = (Button) vi.findViewById(R.id.btninfo);
        // Set on every bind, so a recycled button opens the article now in this row; the code goes
        // under "ARTICULOS" and the presentation under "Presentacion".
        bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent nextScreen = new Intent(v.getContext(), FrmInfoArt.class); //Clase a lanzar
                Bundle b = new Bundle();
                String lCodigo;
                Integer lDE;
                lCodigo = item.getcArt();
                lDE = item.getiPress();
                b.putString("ARTICULOS", lCodigo);
                b.putInt("Presentacion", lDE);
                nextScreen.putExtras(b);
                activity.startActivity(nextScreen);
            } //FIN ONCLICK
        });    
        /***************CARGO IMAGENES.********************/
                        //Buscamos en la SD la imagen correspondiente.
                        String ConcatImagenesPath = MdShared.FormaPathIMG(FrmStart.lshSdIMG,vi.getContext());
                        // When the record has no image name, the file name "no.jpg" in the same
                        // folder is used instead.
                        String lNombreImagen;  
                        
                        if (item.getImagen()==null){
                            lNombreImagen="no.jpg";
                        }else{
                            lNombreImagen = item.getImagen().trim();
                        }                        
                        
                        // The name is appended straight to the folder path, with no separator
                        // added.
                        File imageFile = new File(ConcatImagenesPath+lNombreImagen);
                        if(imageFile.exists()){   // Try to load the bitmap from the storage
                            // Converts the file size to megabytes. For example, 1,048,576 bytes
                            // gives 1.0, which is above the 0.9 limit, so the placeholder drawable
                            // is shown; 512,000 bytes gives about 0.49 and the image is decoded.
                            float lsize = (imageFile.length() / 1024f) / 1024f;                            
                            //Antes de cargar la imagen vemos su tamaño para no cargar la memoria.
                            if (lsize >0.9){
                                imagen.setImageResource(R.drawable.no);
                            }else{
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // inSampleSize 2 halves both width and height, so the bitmap holds
                                // a quarter of the pixels.
                                options.inSampleSize = 2; //La reducimos a la mitad
                                Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(),options);
                                imagen.setImageBitmap(bitmap);
                            }                            
                        } else {// Set default image instead              
                            // When the file does not exist, the bundled placeholder drawable is
                            // shown.
                            imagen.setImageResource(R.drawable.no);
                        }        
        
        return vi;
    }

}
