/*
 * Feeds a ListView with one row per TmpXma line item, inflating item_lineasxm and filling it from
 * the item at each position. getView shows the line index, article code, presentation and
 * formatted quantity. It splits the quantity into whole logistic packs and a remainder, and picks
 * a background from piColor and the item's SinTRZ flag. Unless plSimple is set, it also loads the
 * article picture from the image folder. The picture and kit buttons open FrmGaleria and
 * FrmKittDes for the row's article. The list is shared by reference with the caller, so the
 * position accessors and setCan read and write the caller's items directly.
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
import velvonex.beans.TmpXma;

public class LinXmAdapter extends BaseAdapter{
	 /**
	  * Used both to get the layout inflater and to start the activities launched from the row
	  * buttons.
	  */
	 protected Activity activity;
	    /**
	     * Held by reference, not copied, so items the caller adds or changes are seen on the next
	     * getCount or getView call.
	     */
	    protected ArrayList<TmpXma> arrTmpXma;
	    
	    /**
	     * When true, rows hide the picture button and skip reading image files from storage.
	     */
	    protected boolean plSimple = false;
	    
	    /**
	     * Only 0 and 1 select a background in getView; any other value leaves the row's existing
	     * background untouched.
	     */
	    protected int piColor = 0;
	    // 0 Verde  1 Azul

	    public LinXmAdapter(Activity activity, ArrayList<TmpXma> buscartmpxma, boolean lSimple) {
	        // The three-argument form keeps piColor at 0, so rows get the green or grey
	        // background.
	        this.activity = activity;
	        arrTmpXma = buscartmpxma;
	        plSimple  = lSimple;
	   }
	    
	    public LinXmAdapter(Activity activity, ArrayList<TmpXma> buscartmpxma,  boolean lSimple, int iColor) {
	        this.activity = activity;
	        arrTmpXma = buscartmpxma;
	        plSimple  = lSimple;
	        piColor = iColor;
	   }

	    @Override
	    public int getCount() {
	        return arrTmpXma.size();
	    }

	    @Override
	    public Object getItem(int iPosicion) {
	        return arrTmpXma.get(iPosicion);
	    }

	    @Override
	    public long getItemId(int iPosicion) {
	        // Uses the item's own index rather than the list position, so the id stays with the
	        // item wherever it sits in the list.
	        return arrTmpXma.get(iPosicion).getInd();
	    }

	    public String getArticulo(int iPosicion) {
	        return arrTmpXma.get(iPosicion).getArti();
	    }

	    public int getPress(int iPosicion) {
	        return arrTmpXma.get(iPosicion).getPress();
	    }
	    
	    public String getDesc(int iPosicion) {
	    
	        return arrTmpXma.get(iPosicion).getDes();
	    }
	    
	    public String getRes(int iPosicion) {
	        
	        return arrTmpXma.get(iPosicion).getRes();
	    }
	    
	    public String getTipoArt(int iPosicion) {
	        
	        return arrTmpXma.get(iPosicion).getTipoArt();
	    }
	    
	    public float getCan(int iPosicion) {
	        return arrTmpXma.get(iPosicion).getCan();
	    }
	    
	    public float getUnd(int iPosicion) {
	        return arrTmpXma.get(iPosicion).getUnd();
	    }
	    
	    public int getDeciCan(int iPosicion) {
	        return arrTmpXma.get(iPosicion).getDeciCan();
	    }
	    
	    public String getImagen(int iPosicion) {
	        return arrTmpXma.get(iPosicion).getImg();
	    }
	    
	  
	    
	    public int getSinTRZ(int iPosicion) {
	        return arrTmpXma.get(iPosicion).getSinTRZ();
	    }
	    
	    public int getNumLin(int iPosicion) {
	        return arrTmpXma.get(iPosicion).getNumLin();
	    }
	    
	    /**
	     * Changes the item in the shared list in place; the row shows the new value only once the
	     * list view redraws it, e.g. after notifyDataSetChanged.
	     */
	    public void setCan(int iPosicion, float dCan) {
            arrTmpXma.get(iPosicion).setCan(dCan);
	    }
	    
	    
	    
	    @Override
	    public View getView(int iPosicion, View view, ViewGroup parent) {

	        // Obtenemos una referencia al View
	        View vi = view;

	        try
	        {
	            // A recycled row is reused as it is, so the texts, visibilities and background
	            // below must be set again on every call or they would keep the previous item's
	            // values.
	            if (view == null) {
	                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                vi = inflater.inflate(R.layout.item_lineasxm, null);
	            }
	            
	           
	            LinearLayout  fond        = (LinearLayout) vi.findViewById(R.id.fondo);
	            
	            final TmpXma oTmpXma = arrTmpXma.get(iPosicion);
                
	            final TextView tvDescripcion = (TextView) vi.findViewById(R.id.tvDescripcion);
	            final TextView tvCantidad    = (TextView) vi.findViewById(R.id.tvCantidad);
	            final TextView tvInf         = (TextView) vi.findViewById(R.id.tvInf);
	            final TextView lblLog        = (TextView) vi.findViewById(R.id.lblLog);
	            final TextView tvLog         = (TextView) vi.findViewById(R.id.tvLog);
	            final TextView lblRes        = (TextView) vi.findViewById(R.id.lblRes);
	            final TextView tvRes         = (TextView) vi.findViewById(R.id.tvRes);
	            final TextView tvLin         = (TextView) vi.findViewById(R.id.tvLin);
	            final TextView tvCodigo      = (TextView) vi.findViewById(R.id.tvCodigo);
	            final TextView tvpres        = (TextView) vi.findViewById(R.id.tvpres);
	            
	            final ImageButton imagen = (ImageButton)   vi.findViewById(R.id.imagen);
	            final Button btninfo     = (Button)        vi.findViewById(R.id.btninfo);
	            final Button btnKitt     = (Button)        vi.findViewById(R.id.btnKitt);
	            final TextView textView3 = (TextView) vi.findViewById(R.id.textView3);
	           	final TextView textView4 = (TextView) vi.findViewById(R.id.textView4);
	           	final TextView textView1 = (TextView) vi.findViewById(R.id.textView1);
	            
	           	// The index is shown zero-padded to three digits between spaces, so 7 becomes "
	           	// 007 "; values of 1000 or more print in full.
	           	int     iInd    = oTmpXma.getInd(); 
	            
	            // Numero Linea
	            tvLin.setText(  " " + String.format(Locale.getDefault(), "%03d",iInd) + " " );
	            tvLin.setTextColor(Color.parseColor("#C1098A"));

	            tvDescripcion.setText(oTmpXma.getDes());
	           
	            
	            String sTipoArt = oTmpXma.getTipoArt();
	            
	            // btninfo ends up hidden: it is toggled here and set to GONE again further down,
	            // before the row is returned.
	            btninfo.setVisibility(View.GONE);
	            textView3.setVisibility(View.VISIBLE);
	            textView4.setVisibility(View.VISIBLE);
	            textView1.setVisibility(View.VISIBLE);
	            btninfo.setVisibility(View.VISIBLE);
	            
	            if (plSimple) {
	                imagen.setVisibility(View.GONE);
	            }else{
	                imagen.setVisibility(View.VISIBLE);
	            }
	            
	            
	            tvDescripcion.setTextColor(Color.parseColor("#000000"));
	            
	            
	            tvCodigo.setText(oTmpXma.getArti().trim());
	            tvpres.setText(String.format(Locale.getDefault(), "%d",oTmpXma.getPress()));
	            // The item's decimal count is passed to MdShared.fFormataVer together with the
	            // quantity, so each article's quantity is formatted with its own number of
	            // decimals.
	            tvCantidad.setText(MdShared.fFormataVer(oTmpXma.getCan(),oTmpXma.getDeciCan()));
	            
	            
	    
	            float fCanCaja,fCan,fLog,fCom,fMul,fDiv;
	            int   iComp;
	            
                 // iComp records that the quantity was negative, so the split below can work on
                 // its absolute value and restore the sign afterwards.
                 iComp = 0;
                 fCan  = oTmpXma.getCan();
                 fDiv  = 0;

                 // The pack size is the product of the multiple and both unit counts. A zero unit
                 // count makes it 0, which turns the split off and hides the pack and remainder
                 // fields.
                 if ((oTmpXma.getUndLog() == 0) || (oTmpXma.getUndCom()==0)){
                     fMul=0;
                 }else{
                     fMul=oTmpXma.getMult()*oTmpXma.getUndCom()*oTmpXma.getUndLog();
                 }
                    
                    
                 if (fMul != 0) {
                        if (fCan < 0) {
                            fCan  = 0 - fCan;
                            iComp = 1;
                        }
                   
                        // Whole packs are the truncated quotient and the remainder is what is left
                        // over. With quantity 25 and a pack size of 12 (1 × 2 × 6), fCom is 2 and
                        // fLog is 1. For -25, both come back negative: -2 and -1.
                        fCom = (int) (fCan / fMul);
                        fLog = fCan % fMul;
                        
                        if (iComp == 1) {
                            fCom = 0 - fCom; 
                            fLog = 0 - fLog;
                        }
                
                    }else{
                        fCom = 0;
                        fLog = 0;
                    }
                    
                    // Pack fields appear only when at least one whole pack fits. A quantity
                    // smaller than one pack shows neither packs nor remainder, even though fLog is
                    // non-zero then.
                    if (fCom != 0) {
                        
                        lblRes.setVisibility(View.GONE);
                        tvRes.setVisibility(View.GONE);
                        
                        lblLog.setVisibility(View.VISIBLE);
                        tvLog.setVisibility(View.VISIBLE);
                        // The label comes from the item's AgLog text, and the pack count is
                        // printed with no decimals.
                        lblLog.setText(oTmpXma.getAgLog());
                        tvLog.setText(  String.format(Locale.getDefault(), "%.0f",fCom));
                        

                        
                        // The remainder fields were hidden just above, so they reappear only when
                        // something is left over. A quantity of exactly 24 with pack size 12 shows
                        // 2 packs and no remainder.
                        if (fLog != 0) {
                            
                            lblRes.setVisibility(View.VISIBLE);
                            tvRes.setVisibility(View.VISIBLE);
                            tvRes.setText(String.format(Locale.getDefault(), "%.0f",fLog));
                        
                        }
                        
                    }else{
                        
                        lblLog.setVisibility(View.GONE);
                        tvLog.setVisibility(View.GONE);
                        
                        lblRes.setVisibility(View.GONE);
                        tvRes.setVisibility(View.GONE);
                    }
                    
	                    
                    
                    //COLOR DEL FONDO
                    if (piColor==0){
                        
                         // Green is the base for piColor 0 and is replaced by grey when SinTRZ is
                         // 0, so only items with a non-zero SinTRZ keep the green gradient.
                         fond.setBackgroundResource(R.drawable.degradado_verdeclaro);
                    
                         if (oTmpXma.getSinTRZ()==0){
                             fond.setBackgroundResource(R.drawable.degradado_grisfin);
                         }

                    }else{
                        if (piColor==1){
                            fond.setBackgroundResource(R.drawable.degradado_azulclaro);
                        }
                    }
                    
                    
	                // Only article type "6" shows the kit button. A missing type hides it.
	                if (sTipoArt != null && sTipoArt.trim().equals("6")) {
	                    btnKitt.setVisibility(View.VISIBLE);
	                }else {
	                    btnKitt.setVisibility(View.GONE);
	                }
                      
                    // Whatever was set above, btninfo ends hidden and the info text is cleared on
                    // every row.
                    btninfo.setVisibility(View.GONE);
                    tvInf.setText("");
            
	            
	    		   // Image loading and the picture click handler run only in full mode; in simple
	    		   // mode the picture button is already hidden and gets no new listener.
	    		   if (plSimple==false){

	    		  
	    			   String pathIMG = ""; 
	    			   // The folder comes from MdShared.FormaPathIMG using the FrmStart.lshSdIMG
	    			   // setting, and the file name is appended to it directly.
	    			   pathIMG = MdShared.FormaPathIMG(FrmStart.lshSdIMG, vi.getContext());

	    			   //PATH DEL ARTICULOS

	    			   String cArchivoImg = "";
	    			   // A null image name falls back to the file no.jpg in the same folder; other
	    			   // names are trimmed, so padded values still match the file name.
	    			   if (oTmpXma.getImg() == null) {
	    				   cArchivoImg = "no.jpg";
	    			   }else {
	    				   cArchivoImg = oTmpXma.getImg().trim();
	    			   }

	    			   File imgArt = new File(pathIMG + cArchivoImg);

	    			   // A missing file shows the bundled no drawable instead.
	    			   if (imgArt.exists())
	    			   {
	    				   // Las imagenes de mas de 0.9 MB no se visualizan
	    				   float fTamano = imgArt.length() / 1024.0F;
	    				   // Size is converted from bytes to megabytes by two divisions by 1024. A
	    				   // 1,000,000-byte file gives about 0.954, which is above the 0.9 limit,
	    				   // so it gets the placeholder.
	    				   float fTamano2 =(float)   fTamano/1024;

	    				   if (fTamano2 > 0.9) {
	    					   imagen.setImageResource(R.drawable.no);
	    				   }else {

	    					   BitmapFactory.Options op = new BitmapFactory.Options();
	    					   // inSampleSize 2 decodes at half width and half height, which holds
	    					   // a quarter of the pixels of a full decode.
	    					   op.inSampleSize=2;
	    					   
	    					   Bitmap bm2 = BitmapFactory.decodeFile(imgArt.getAbsolutePath(), op);
	    					   imagen.setImageBitmap(bm2);
	    				   }
	    			   }else {
	    				   imagen.setImageResource(R.drawable.no);
	    			   }    	            

	    		   

		            // The listener is replaced on each call and captures this position's item, so
		            // a recycled row opens the gallery for the article it currently shows.
		            imagen.setOnClickListener(new View.OnClickListener() 
			            {
		                       @Override
		                       public void onClick(View v) {
		                                
		            	   ImageButton ib = (ImageButton) v;

		            	   String strArti = oTmpXma.getArti();
		            	   Integer iPress = oTmpXma.getPress(); 

		                                    // FrmGaleria receives the article code under ARTICULOS
		                                    // and the presentation under Presentacion.
		                                    Intent i = new Intent(v.getContext(),FrmGaleria.class);

		                                        
		                                    Bundle bundle = new Bundle();
		                                    bundle.putString("ARTICULOS", strArti);
		                                    bundle.putInt("Presentacion", iPress);
		                                    i.putExtras(bundle);
		            					    
		                                    activity.startActivity(i);
		                                }
		                         });
	        		   
	    		   }
	    		           	
	    		           			  
	    	             // The kit button gets a listener in both modes, but it can only be tapped
	    	             // for type 6 articles, since it is hidden otherwise.
	    	             btnKitt.setOnClickListener(new View.OnClickListener() 
	    	            {
	    	                       @Override
	    	                       public void onClick(View v) {
	    	                               
	    	                               // FrmKittDes receives the article code, presentation
	    	                               // and description under Articulo, Press and Des.
	    	                               Intent i = new Intent(v.getContext(),FrmKittDes.class);

	    	                                   
	    	                               Bundle bundle = new Bundle();
	    	                               bundle.putString("Articulo", oTmpXma.getArti());
	    	                               bundle.putInt("Press", oTmpXma.getPress());
	    	                               bundle.putString("Des", oTmpXma.getDes());
	    	                               i.putExtras(bundle);
	    	           					    
	    	                               activity.startActivity(i);

	    	                           }
	    	                    });
	            
	        } catch (Exception ex)
	        {
	            // Any failure while filling the row is only printed; the row is still returned,
	            // possibly half filled or holding values from a previous item.
	            System.err.println ("Error occured: " + ex.getMessage());
	            ex.printStackTrace();

	        }
	        return vi;
	    }

}
