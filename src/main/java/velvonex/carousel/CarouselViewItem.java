/*
 * Builds one carousel cell as a RelativeLayout that holds a bitmap image and a text label aligned
 * with the image's bottom edge. It also records the maximum width and height that CarouselView
 * reads through getMaxW and getMaxH to place and rotate the cell.
 */
package velvonex.carousel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CarouselViewItem extends RelativeLayout{
	int m_w;	// Ancho mĂĄximo del CarouselViewItem.
	int m_h;	// Alto mĂĄximo del CarouselViewItem.
	
	/**
	 * Used when the view is inflated from layout XML; it adds no children and leaves m_w and m_h
	 * at 0.
	 */
	public CarouselViewItem(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public int getMaxW() 
	{
		return m_w;
	}
	
	public int getMaxH() 
	{
		return m_h;
	}
	
	public CarouselViewItem (Context pMyContext, Bitmap pMyBitmap, String pMyText,int img_Wmax, int img_Hmax) {
		super(pMyContext);	
		m_w = img_Wmax;
		m_h = img_Hmax;
		
		ScalableImageView tempPic = new ScalableImageView(pMyContext,m_w,m_h);
		// Id 100 is the anchor that the label's ALIGN_BOTTOM rule refers to, so the two must
		// change together.
		tempPic.setId(100);
		tempPic.setImageBitmap (pMyBitmap);
		AppUtils.AddView(this, tempPic, m_w, m_h, 
						new int[][]{ {RelativeLayout.CENTER_IN_PARENT} }, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		TextView holdString = new TextView(pMyContext);
		holdString.setText(AppUtils.ShortText(pMyText, 18));
		holdString.setText("");
		holdString.setTextColor(Color.BLACK);
		holdString.setTextSize(Constants.m_nTextSizeSmall);
		AppUtils.AddView(this, holdString, 
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, new int[][]{{CENTER_HORIZONTAL},{ALIGN_BOTTOM,100}}, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
}
