/*
 * Feeds LotesPromA lines into item_lineaslotprom rows. Each row shows the article description,
 * code, presentation and quantity, plus a note giving the promotion type with its value. The row
 * also shows the article picture read from the image folder, and its info button opens FrmInfoArt
 * for that article. No exception handling wraps getView, so a failure while filling a row
 * propagates to the list view.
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
import velvonex.beans.LotesPromA;
import velvonex.beans.MdShared;

public class LotPromAAdapter extends BaseAdapter {

	 protected Activity activity;
	    /**
	     * Held by reference. The field shares its name with its element type, so LotesPromA.get
	     * below refers to this list.
	     */
	    protected ArrayList<LotesPromA> LotesPromA;

	    public LotPromAAdapter(Activity activity, ArrayList<LotesPromA> tmplotprom) {
	        this.activity = activity;
	        LotesPromA= tmplotprom;
	    }

	    @Override
	    public int getCount() {
	        return LotesPromA.size();
	    }

	    @Override
	    public Object getItem(int Posicion) {
	        return LotesPromA.get(Posicion);
	    }
	    
	    /**
	     * These position accessors let callers read a line's number, description and Res text
	     * without casting the result of getItem.
	     */
	    public int getNumero(int Posicion) {
	        return LotesPromA.get(Posicion).getiNum();
	    }
	    
	    public String getDes(int Posicion) {
	        return LotesPromA.get(Posicion).getcDes();
	    }
	    
	    public String getRes(int Posicion) {
	        return LotesPromA.get(Posicion).getcRes();
	    }
	    

	    @Override
	    public long getItemId(int Posicion) {
	        // Every row reports id 0, so ids cannot tell rows apart.
	        return 0;
	    }
	    

	    @Override
	    public View getView(int Posicion, View view, ViewGroup parent) {
	        // Obtenemos una referencia al View
	        if (view == null) {
	            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            view = inflater.inflate(R.layout.item_lineaslotprom, null);
	        }

	        // lot and lotLin refer to the same element; lot is final so the click listener can
	        // capture it.
	        final LotesPromA lot = LotesPromA.get(Posicion);

	        TextView tvDescripcion = (TextView)view.findViewById(R.id.tvDescripcion);
	        TextView tvCodigo = (TextView)view.findViewById(R.id.tvCodigo);
	        TextView tvpres = (TextView)view.findViewById(R.id.tvpres);
	        TextView tvCantidad = (TextView)view.findViewById(R.id.tvCantidad);
	        TextView tvInf   = (TextView) view.findViewById(R.id.tvInf);

	        ImageButton imagen = (ImageButton)   view.findViewById(R.id.imagen);
	        Button btninfo          = (Button)        view.findViewById(R.id.btninfo);

	        LotesPromA lotLin = LotesPromA.get(Posicion);



	        // Ponemos los datos en los TextView correspondientes.
	        tvDescripcion.setText(lotLin.getcDes());
	        tvCodigo.setText(lotLin.getcCod().trim());
	        // Presentation is zero-padded to three digits, so 5 shows as 005.
	        tvpres.setText(String.format(Locale.getDefault(), "%03d", lotLin.getiPress()));
	        
	        tvCantidad.setText(MdShared.fFormataVer(lotLin.getdCan(),lotLin.getiDeciCan()));
	        // The note is cleared first, so a recycled row does not keep the previous line's note
	        // when the type matches none of the cases below.
	        tvInf.setText("");
	        
	        if (lotLin.getcTip().trim().equals("D")==true) {
	            tvInf.setText("(% Dto) " + MdShared.fFormataVer(lotLin.getdVal(),lotLin.getiDeciCan()));
	        }
	        
	        if (lotLin.getcTip().trim().equals("I")==true) {
	            tvInf.setText("(Importe Dto.) " + MdShared.fFormataVer(lotLin.getdVal(),lotLin.getiDeciPre()));
	        }
	        
	        if (lotLin.getcTip().trim().equals("P")==true) {
	            tvInf.setText("(Precio) " + MdShared.fFormataVer(lotLin.getdVal(),lotLin.getiDeciPre()));
	        }

	        if (lotLin.getcTip().trim().equals("R")==true) {
	            // A gift line shows only the label, without the value.
	            tvInf.setText("(Regalo) ");
	        }  

            String pathIMG = ""; 
            // The picture file is the folder from MdShared.FormaPathIMG plus the trimmed image
            // name, or no.jpg when the name is null.
            pathIMG = MdShared.FormaPathIMG(FrmStart.lshSdIMG, view.getContext());

            //PATH DEL ARTICULOS

            String cArchivoImg = "";
            if (lotLin.getcImagen() == null) {
                cArchivoImg = "no.jpg";
            }else {
                cArchivoImg = lotLin.getcImagen().trim();
            }

            File imgArt = new File(pathIMG + cArchivoImg);

            if (imgArt.exists() == true)
            {
                // Las imagenes de mas de 0.9 MB no se visualizan
                float fTamano = imgArt.length() / 1024.0F;
                // Bytes are divided by 1024 twice to get megabytes. Files above 0.9 get the no
                // placeholder; smaller ones are decoded at half width and half height.
                float fTamano2 =(float)   fTamano/1024;

                if (fTamano2 > 0.9) {
                    imagen.setImageResource(R.drawable.no);
                }else {

                    BitmapFactory.Options op = new BitmapFactory.Options();
                    op.inSampleSize=2;
                    
                    Bitmap bm2 = BitmapFactory.decodeFile(imgArt.getAbsolutePath(), op);
                    imagen.setImageBitmap(bm2);
                }
            }else {
                imagen.setImageResource(R.drawable.no);
            }      	      
	         
	      //BOTON INFORMACION
            btninfo.setOnClickListener(new View.OnClickListener() 
	         {
	                    @Override
	                    public void onClick(View v) {
	                             
	                             // The listener is replaced on each call and reads this position's
	                             // code and presentation when clicked; FrmInfoArt receives them as
	                             // ARTICULOS and Presentacion.
	                             String strArti = lot.getcCod();
	                             Integer iPress = lot.getiPress();
	                             
	                                 Intent i = new Intent(v.getContext(),FrmInfoArt.class);

	                                     
	                                 Bundle bundle = new Bundle();
	                                 bundle.putString("ARTICULOS", strArti);
	                                 bundle.putInt("Presentacion", iPress);
	                                 i.putExtras(bundle);
	        					    
	                                 activity.startActivity(i);
	                             }
	                      });      

	        return view;
	    }
	    
	    
     
}
