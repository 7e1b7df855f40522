package velvonex.carousel;

import android.content.Context;
import android.widget.ImageView;

/**
 * The image of a carousel cell: the bitmap scaled to fit inside iAncho x iAlto, keeping its
 * proportions.
 */
public class ScalableImageView extends ImageView {

	public ScalableImageView(Context context, int iAncho, int iAlto) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		setAdjustViewBounds(true);
		setMaxWidth(iAncho);
		setMaxHeight(iAlto);
	}
}
