package velvonex.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * The zoomable image of the gallery pages (ArtImgAdapter, CliImgAdapter): it shows the whole
 * picture centred, two fingers zoom it up to MAX_ESCALA times and one finger then drags it.
 * While zoomed in it keeps the drag from the pager, so the page changes only at full view.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_ESCALA = 4f;

	private final Matrix matriz = new Matrix();
	private final PointF ultimo = new PointF();
	private final ScaleGestureDetector detectorEscala;
	private float escala = 1f;	// sobre la imagen entera encajada

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		detectorEscala = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float nueva = Math.max(1f, Math.min(MAX_ESCALA, escala * detector.getScaleFactor()));
				float factor = nueva / escala;
				escala = nueva;
				matriz.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				Ajusta();
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		Encaja();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		Encaja();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Encaja();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detectorEscala.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				ultimo.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// sigue el dedo que queda en la pantalla
				int iQueda = event.getActionIndex() == 0 ? 1 : 0;
				ultimo.set(event.getX(iQueda), event.getY(iQueda));
				break;
			case MotionEvent.ACTION_MOVE:
				if (!detectorEscala.isInProgress() && escala > 1f) {
					matriz.postTranslate(event.getX() - ultimo.x, event.getY() - ultimo.y);
					Ajusta();
				}
				ultimo.set(event.getX(), event.getY());
				break;
		}
		ViewParent padre = getParent();
		if (padre != null) {
			padre.requestDisallowInterceptTouchEvent(escala > 1f);
		}
		return true;
	}

	/** The whole picture, centred, at scale 1. */
	private void Encaja() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		matriz.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		escala = 1f;
		setImageMatrix(matriz);
	}

	/** Keeps the picture centred where it is smaller than the view and leaves no gap at an edge where it is larger. */
	private void Ajusta() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matriz.mapRect(r);
		matriz.postTranslate(Desplaza(r.left, r.right, getWidth()), Desplaza(r.top, r.bottom, getHeight()));
		setImageMatrix(matriz);
	}

	private static float Desplaza(float fIni, float fFin, float fVista) {
		if (fFin - fIni <= fVista) return (fVista - (fFin - fIni)) / 2 - fIni;
		if (fIni > 0) return -fIni;
		if (fFin < fVista) return fVista - fFin;
		return 0;
	}
}
