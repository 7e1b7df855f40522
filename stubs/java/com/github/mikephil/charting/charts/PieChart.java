/*
 * Draws the slices clockwise from the stored start angle, maps a tap to a slice by its angle and
 * distance from the circle saved by the last drawing, and turns that start angle as a drag goes
 * on.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's (2.x) PieChart: one slice per entry, its share of the total, in
 * the colour of its position, with its value and x label written on it, around a hole. The
 * selected slice moves out; when rotation is enabled a drag turns the pie, a tap selects a slice.
 */
public class PieChart extends Chart<PieData> {
	private float fHueco = 50f;
	private boolean lRotacion = true;
	/** Angle where the first slice starts (270 = top), and the last drawing's circle. */
	private float fAngulo = 270f;
	private float fCentroX, fCentroY, fRadio;
	private float fAnguloToque;
	private boolean lGirando;

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The hole's radius, in percent of the pie's. */
	public void setHoleRadius(float percent) {
		fHueco = percent;
		invalidate();
	}

	public void setRotationEnabled(boolean enabled) {
		lRotacion = enabled;
	}

	private float total(List<Entry> entradas) {
		float fTotal = 0;
		for (Entry e : entradas) {
			fTotal += Math.abs(e.getVal());
		}
		return fTotal;
	}

	@Override
	protected void dibuja(Canvas canvas, RectF area) {
		PieDataSet oSet = oDatos.getDataSet();
		List<Entry> aPorciones = oSet.getYVals();
		float fTotal = total(aPorciones);
		float fDesplaza = oSet.getSelectionShift() * fDensidad;
		fCentroX = area.centerX();
		fCentroY = area.centerY();
		fRadio = Math.min(area.width(), area.height()) / 2 - fDesplaza;
		if (fTotal <= 0 || fRadio <= 0) {
			return;
		}
		float fInicio = fAngulo;
		for (int i = 0; i < aPorciones.size(); i++) {
			Entry e = aPorciones.get(i);
			float fBarrido = Math.abs(e.getVal()) / fTotal * 360f * fFaseX;
			double dMedio = Math.toRadians(fInicio + fBarrido / 2);
			float fFuera = e.getXIndex() == iMarcado ? fDesplaza : 0;
			float cx = fCentroX + (float) Math.cos(dMedio) * fFuera, cy = fCentroY + (float) Math.sin(dMedio) * fFuera;
			float fSeparacion = Math.min(fBarrido / 2, (float) Math.toDegrees(oSet.getSliceSpace() * fDensidad / fRadio));
			oPintor.setColor(oSet.getColor(i));
			canvas.drawArc(new RectF(cx - fRadio, cy - fRadio, cx + fRadio, cy + fRadio), fInicio + fSeparacion / 2,
					fBarrido - fSeparacion, true, oPintor);
			fInicio += fBarrido;
		}
		// Only the opaque hole is drawn here; by default the library also draws a translucent ring
		// around the hole, which this stub leaves out.
		float fRadioHueco = fRadio * fHueco / 100f;
		oPintor.setColor(Color.WHITE);
		canvas.drawCircle(fCentroX, fCentroY, fRadioHueco, oPintor);
		// value and label of each slice, halfway between the hole and the edge
		oPintor.setTextAlign(Paint.Align.CENTER);
		oPintor.setColor(oDatos.getValueTextColor());
		oPintor.setTextSize(oDatos.getValueTextSize() * fDensidad);
		fInicio = fAngulo;
		for (int i = 0; i < aPorciones.size(); i++) {
			Entry e = aPorciones.get(i);
			float fBarrido = Math.abs(e.getVal()) / fTotal * 360f * fFaseX;
			double dMedio = Math.toRadians(fInicio + fBarrido / 2);
			fInicio += fBarrido;
			if (fBarrido <= 0) {
				continue;
			}
			float fR = (fRadio + fRadioHueco) / 2;
			float x = fCentroX + (float) Math.cos(dMedio) * fR, y = fCentroY + (float) Math.sin(dMedio) * fR;
			if (oDatos.isDrawValuesEnabled()) {
				canvas.drawText(oDatos.getFormattedValue(e.getVal()), x, y, oPintor);
			}
			if (e.getXIndex() < oDatos.getXVals().size()) {
				canvas.drawText(oDatos.getXVals().get(e.getXIndex()), x, y + oPintor.getTextSize() * 1.2f, oPintor);
			}
		}
		oPintor.setTextAlign(Paint.Align.LEFT);
	}

	/** Angle of the point seen from the centre, in degrees 0-360. */
	private float angulo(float x, float y) {
		return (float) ((Math.toDegrees(Math.atan2(y - fCentroY, x - fCentroX)) + 360) % 360);
	}

	@Override
	protected Entry entradaEn(float x, float y) {
		float fDistancia = (float) Math.hypot(x - fCentroX, y - fCentroY);
		if (fDistancia > fRadio || fDistancia < fRadio * fHueco / 100f) {
			return null;
		}
		List<Entry> aPorciones = oDatos.getDataSet().getYVals();
		float fTotal = total(aPorciones);
		float fDesde = ((angulo(x, y) - fAngulo) % 360 + 360) % 360;
		for (Entry e : aPorciones) {
			fDesde -= Math.abs(e.getVal()) / fTotal * 360f;
			if (fDesde < 0) {
				return e;
			}
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!lRotacion || fRadio <= 0) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				fAnguloToque = angulo(event.getX(), event.getY());
				lGirando = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				float fGiro = ((angulo(event.getX(), event.getY()) - fAnguloToque) % 360 + 540) % 360 - 180;
				if (lGirando || Math.abs(fGiro) > 5) {
					lGirando = true;
					fAngulo = (fAngulo + fGiro + 360) % 360;
					fAnguloToque += fGiro;
					invalidate();
				}
				return true;
			default:
				return lGirando || super.onTouchEvent(event);
		}
	}
}
