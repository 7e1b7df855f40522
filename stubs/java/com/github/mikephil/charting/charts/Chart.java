package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

/**
 * Stand-in for MPAndroidChart's (2.x) Chart: the View that BarChart and PieChart share. It holds
 * the data, draws the chart in its area with the legend below and the description at the bottom
 * right, animates the drawing, and tells the listener which entry a touch selected.
 */
public abstract class Chart<D extends ChartData<?>> extends View {
	protected final Paint oPintor = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final float fDensidad;
	protected D oDatos;
	/** x index of the selected entry, -1 when none. */
	protected int iMarcado = -1;
	/** Share of the drawing shown while an animation runs, 1 when done. */
	protected float fFaseX = 1f, fFaseY = 1f;
	private final Legend oLeyenda = new Legend();
	private String cDescripcion = "";
	private OnChartValueSelectedListener oOyente;

	public Chart(Context context) {
		this(context, null);
	}

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
		fDensidad = getResources().getDisplayMetrics().density;
	}

	public void setData(D data) {
		oDatos = data;
		iMarcado = -1;
		invalidate();
	}

	public void clear() {
		oDatos = null;
		iMarcado = -1;
		invalidate();
	}

	public void setDescription(String desc) {
		cDescripcion = desc;
		invalidate();
	}

	public Legend getLegend() {
		return oLeyenda;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
		oOyente = l;
	}

	/** Selects the entries at these x indexes (the first one), none when null. */
	public void highlightValues(Highlight[] highs) {
		iMarcado = highs == null || highs.length == 0 ? -1 : highs[0].getXIndex();
		invalidate();
	}

	public void animateY(int durationMillis) {
		anima(durationMillis, false);
	}

	public void animateXY(int durationMillisX, int durationMillisY) {
		anima(durationMillisX, true);
		anima(durationMillisY, false);
	}

	private void anima(int duracion, final boolean enX) {
		ValueAnimator oAnimador = ValueAnimator.ofFloat(0f, 1f).setDuration(duracion);
		oAnimador.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (enX) {
					fFaseX = (Float) animation.getAnimatedValue();
				} else {
					fFaseY = (Float) animation.getAnimatedValue();
				}
				invalidate();
			}
		});
		oAnimador.start();
	}

	protected boolean hayDatos() {
		return oDatos != null && oDatos.getDataSet() != null && !oDatos.getDataSet().getYVals().isEmpty();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!hayDatos()) {
			return;
		}
		float fMargen = 8 * fDensidad;
		float fAncho = getWidth() - 2 * fMargen;
		float fLeyenda = oLeyenda.draw(null, oPintor, oDatos.getXVals(), oDatos.getDataSet(), fMargen, 0, fAncho, fDensidad);
		oPintor.setTextSize(10 * fDensidad);
		float fDescripcion = cDescripcion.isEmpty() ? 0 : oPintor.getTextSize() * 1.5f;
		float fAbajo = getHeight() - fMargen - Math.max(fLeyenda, fDescripcion);
		dibuja(canvas, new RectF(fMargen, fMargen, getWidth() - fMargen, fAbajo));
		oLeyenda.draw(canvas, oPintor, oDatos.getXVals(), oDatos.getDataSet(), fMargen, fAbajo + fMargen / 2, fAncho, fDensidad);
		if (!cDescripcion.isEmpty()) {
			oPintor.setColor(Color.BLACK);
			oPintor.setTextSize(10 * fDensidad);
			oPintor.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(cDescripcion, getWidth() - fMargen, getHeight() - fMargen, oPintor);
			oPintor.setTextAlign(Paint.Align.LEFT);
		}
	}

	/** Draws the chart itself in that area. */
	protected abstract void dibuja(Canvas canvas, RectF area);

	/** The entry drawn at that point, or null. */
	protected abstract Entry entradaEn(float x, float y);

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
			Entry oEntrada = hayDatos() ? entradaEn(event.getX(), event.getY()) : null;
			iMarcado = oEntrada == null ? -1 : oEntrada.getXIndex();
			invalidate();
			if (oOyente != null) {
				if (oEntrada == null) {
					oOyente.onNothingSelected();
				} else {
					oOyente.onValueSelected(oEntrada, 0, new Highlight(oEntrada.getXIndex()));
				}
			}
		}
		return true;
	}
}
