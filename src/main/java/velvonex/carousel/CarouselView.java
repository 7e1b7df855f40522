package velvonex.carousel;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Gallery that tilts each child about the Y axis by its distance from the center. Every child must
 * be a CarouselViewItem or the cast below throws.
 */
public class CarouselView extends Gallery {

	private Camera mCamera = new Camera();

	private int mMaxRotationAngle = 60;

	private int mCoveflowCenter;

	public CarouselView(Context context) 
	{
		super(context);
		// Without this, getChildStaticTransformation is never called and no item tilts.
		this.setStaticTransformationsEnabled(true);
	}

	public CarouselView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
	}

	public CarouselView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		this.setStaticTransformationsEnabled(true);
	}
	
	// Retorna el ăngulo mĂĄximo de rotaciĂłn
	public int getMaxRotationAngle() 
	{
		return mMaxRotationAngle;
	}

	// Selecciona el ăngulo mĂĄximo de rotaciĂłn
	public void setMaxRotationAngle(int maxRotationAngle) 
	{
		mMaxRotationAngle = maxRotationAngle;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// Center of the padded content area: width 500, padding 10 left and 30 right gives 460/2 +
		// 10 = 240.
		mCoveflowCenter = (getWidth() - this.getPaddingLeft() - getPaddingRight()) / 2 + this.getPaddingLeft();
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t)
	{
		int rotationAngle;
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		int childCenter;
		CarouselViewItem item = (CarouselViewItem)child;
		
		// Uses the item's configured maximum width, not its measured width.
		childCenter = item.getLeft() + item.getMaxW() / 2;
		final int m_ItemWidth = item.getMaxW();

		// Si la imagen estĂĄ en el centro de CoverFlow no la rota.
		if (childCenter == mCoveflowCenter) 
		{
			transformImageBitmap(item, t, 0);
		} 
		else 
		{
			// Calcula la rotaciĂłn de acuerdo a la distancia al centro
			rotationAngle = (int) ((float) (mCoveflowCenter - childCenter)/ m_ItemWidth * mMaxRotationAngle);
			if (Math.abs(rotationAngle) > mMaxRotationAngle) 
			{
				rotationAngle = (rotationAngle < 0) ? -mMaxRotationAngle : mMaxRotationAngle;
			}
			// Con 20 grados o menos no se rota
			if(Math.abs(rotationAngle)>20)
				transformImageBitmap(item, t, rotationAngle);
			else
				transformImageBitmap(item, t, 0);
		}
		
		// Returning true makes the parent apply t to the child.
		return true;
	}
	
	// Transforma la textura de la imagen de la pantalla actual acorde a la
	// rotaciĂłn de CoverFlow
	private void transformImageBitmap(CarouselViewItem child, Transformation t, int rotationAngle) 
	{
		// mCamera is shared by all children; save/restore keeps one child's translate and rotate
		// from carrying into the next.
		mCamera.save();
		final Matrix imageMatrix = t.getMatrix();
		final int imageHeight = child.getMaxH();
		final int imageWidth = child.getMaxW();
		final float rotation = Math.abs(rotationAngle);

		// TraslaciĂłn y rotaciĂłn de la cĂĄmara
		mCamera.translate(0.0f, 0.0f, (rotation) * 3);
	    mCamera.rotateY(rotationAngle);
		mCamera.getMatrix(imageMatrix);

		// Moving the origin to the item's center and back makes it rotate about its middle, not
		// its top-left corner.
		imageMatrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
		imageMatrix.postTranslate((imageWidth / 2), (imageHeight / 2));
		mCamera.restore();
	}
	
}
