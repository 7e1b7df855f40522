package velvonex.carousel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import velvonex.app.FrmStart;
import velvonex.app.R;
import velvonex.beans.MdShared;

/**
 * Positions past the end wrap by modulo (position 7 with 5 items gives 2), while getCount reports
 * the real size.
 */
public class CarouselViewAdapter extends BaseAdapter {
	private Context mContext;
	int mGalleryItemBackground;
	private List<CarouselDataItem> mDocus;
	private List<CarouselDataItem> mDocusOrig;
	
	int m_w;	// Ancho mĂĄximo del CarouselViewItem.
	int m_h;	// Alto mĂĄximo del CarouselViewItem.
    
    public CarouselViewAdapter(Context c, List<CarouselDataItem> docs, int img_Wmax, int img_Hmax) 
    {
    	m_w = img_Wmax;
    	m_h = img_Hmax;
    	mDocus = docs;
        mContext = c;
    }
    
    
    /**
     * Returns the bitmap with a faded, flipped reflection of its bottom
     * quarter drawn below it, or the original bitmap if that fails.
     */
    private Bitmap createReflectedImage(Bitmap o) {
        // With a gap of 0, the gap rectangle below has zero height.
        final int reflectionGap = 0;

        // A null bitmap, for example from a failed decode, is returned as null.
        if(o==null) return null;

        int imageWidth = o.getWidth();
        int imageHeight = o.getHeight();

        try {
            // This will not scale but will flip on the Y axis
            Matrix matrix = new Matrix();
            matrix.preScale(1, -1);

            // Create a Bitmap with the flip matrix applied to it.
            // We only want the bottom quarter of the image.
            Bitmap reflectionImage = Bitmap.createBitmap(o, 0,  imageHeight - (imageHeight / 4), imageWidth,  imageHeight / 4, matrix, false);

            // Create a new bitmap with same width but taller to fit reflection
            Bitmap bitmapWithReflection = Bitmap.createBitmap(imageWidth,  (imageHeight + imageHeight / 4), Bitmap.Config.ARGB_8888);

            // Create a new Canvas with the bitmap that's big enough for
            // the image plus gap plus reflection
            Canvas canvas = new Canvas(bitmapWithReflection);
            // Draw in the original image
            canvas.drawBitmap(o, 0, 0, null);
            // Draw in the gap
            Paint defaultPaint = new Paint();
            canvas.drawRect(0, imageHeight, imageWidth,imageHeight + reflectionGap, defaultPaint);
            // Draw in the reflection
            canvas.drawBitmap(reflectionImage,0, imageHeight + reflectionGap,null);
            // Create a shader that is a linear gradient that covers the reflection
            Paint paint = new Paint();
            // Alpha runs from 0x70 at the top of the reflection to 0 at the bottom. With DST_IN
            // the reflection keeps only that alpha, so it fades out.
            LinearGradient shader = new LinearGradient(0, o.getHeight(), 0,  bitmapWithReflection.getHeight() + reflectionGap, 0x70ffffff, 0x00ffffff,  Shader.TileMode.CLAMP);
            // Set the paint to use this shader (linear gradient)
            paint.setShader(shader);
            // Set the Transfer mode to be porter duff and destination in
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // Draw a rectangle using the paint with our linear gradient
            canvas.drawRect(0, imageHeight,imageWidth,  bitmapWithReflection.getHeight() + reflectionGap,  paint);
            return bitmapWithReflection;
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, falls back to the original bitmap without reflection.
            return o;
        }
    }
    
    
    public int getCount()
    {
    	return mDocus.size();
    }
	
    public Object getItem(int position) 
    {
        // Returns null for an empty list before the modulo could divide by zero.
        if(mDocus.size() == 0) return null;
        int pos = position;
        if(position >= mDocus.size()) {
        	pos = position % mDocus.size();
        }
        return mDocus.get(pos);
    }

    public long getItemId(int position) 
    {
    	// Ids are wrapped positions, so positions in different laps share an id.
    	if(mDocus.size() == 0) {
    		return 0;
    	} else {
            if(position >= mDocus.size()) {
            	position = position % mDocus.size();
            }
    	}
        return position;
    }
    
	/**
	 * convertView is never reused; every call builds a new item.
	 */
	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent) 
    {
    	CarouselViewItem docuviewitem;
    	
    	try 
    	{
        String m_SdIMG = MdShared.FormaPathIMG(FrmStart.lshSdIMG,mContext);

        if(position >= mDocus.size()) {
        	position = position % mDocus.size();
        }
        
        String myFileName = mDocus.get(position).getImgPath().trim();
        File fileobj = new File (m_SdIMG, myFileName);
    	
    	if(fileobj.exists())
    	{
    	    // Size in MB: 1,000,000 bytes is about 0.95, above 0.9, so the placeholder is shown
    	    // instead.
    	    if((fileobj.length()/1024f)/1024f>.9){// si la imagen pesa mas de 0,9 MB
                Bitmap bmp =  createReflectedImage
                		(BitmapFactory.decodeResource (mContext.getResources(), R.drawable.no));
    	        // The oversized and missing-file cases both use the same placeholder and text.
    	        docuviewitem = new CarouselViewItem (mContext, bmp, "empty doc",m_w,m_h);
    	    } else {
    	    	BitmapFactory.Options o = new BitmapFactory.Options();
    	    	// Decodes at half width and half height, a quarter of the pixels.
    	    	o.inSampleSize=2;
                Bitmap bmp =  createReflectedImage
                		(BitmapFactory.decodeFile(m_SdIMG + mDocus.get(position).getImgPath(),o));
                docuviewitem = new CarouselViewItem (mContext, bmp, mDocus.get(position).getDocText(),m_w,m_h);
    	    }
    	} else {
    	    Bitmap bmp =  createReflectedImage
    	    		(BitmapFactory.decodeResource (mContext.getResources(), R.drawable.no));
        	docuviewitem = new CarouselViewItem (mContext, bmp, "empty doc",m_w,m_h);
        }

        return docuviewitem;
    	} catch(Exception ex){ 
    		String mMsg = ex.getMessage(); 
    		Toast.makeText(mContext, "ERROR: " + mMsg, Toast.LENGTH_SHORT).show(); 
    		Bitmap bmp =  createReflectedImage
    				(BitmapFactory.decodeResource (mContext.getResources(), R.drawable.no));
    		return new CarouselViewItem (mContext, bmp, "empty doc",m_w,m_h); 
    	}
        
    }
    
    //Para devolver siempre una posiciĂłn vĂĄlida dentro de la matriz mDocus
    public int checkPosition(int pos) {
        if(pos >= mDocus.size()) {
        	pos = pos % mDocus.size();
        }
        return pos;
    }
    
    
    /**
     * Example: offset 0 gives 1, 1 gives 0.5, 3 gives 0.125. focused does not change the result.
     */
    public float getScale(boolean focused, int offset) 
    {
    	// Escala que se reduce a la mitad por cada posición de distancia al elemento seleccionado
        return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
    }
    
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) 
            {

                final FilterResults oReturn = new FilterResults();
                final ArrayList<CarouselDataItem> results = new ArrayList<CarouselDataItem>();

                // The first filter run keeps the unfiltered list, so later queries search the full
                // set, not the previous result.
                if (mDocusOrig == null)
                {
                	mDocusOrig = mDocus;
                }
                    
                // With a null constraint, values is the unfiltered list.
                if (constraint != null) 
                {
	                    if (mDocusOrig != null && mDocusOrig.size() > 0) 
	                    {
	                        for (final CarouselDataItem g : mDocusOrig) 
	                        {
	                            // Case-insensitive substring match on getDocText. An empty
	                            // constraint matches every item.
	                            if (g.getDocText().toLowerCase().contains(constraint.toString().toLowerCase())) 
	                            {
	                                results.add(g);
	                            }
	                        }
	                    }
	                    oReturn.values = results;
                } else {
                    oReturn.values = mDocusOrig;
                }
                
                
                return oReturn;

            }
            
           
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                mDocus = (List<CarouselDataItem>) results.values;
                notifyDataSetChanged();
            }
        };
    }
    
    public void notifyDataSetChanged() 
    {
        super.notifyDataSetChanged();
    }
   
}
