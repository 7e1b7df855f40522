/*
 * Draws the bars against the left axis range and maps a tap to the bar in its x slot, using the
 * plot area and slot width saved by the last drawing, so a tap before any drawing selects nothing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's (2.x) BarChart: one bar per entry at its x index, in the colour of
 * its position, over the range of the left axis (values beyond it are cut off), with the axis
 * values at both sides and the x labels below. A touch on a bar selects its entry.
 */
public class BarChart extends Chart<BarData> {
	/**
	 * The axis is always cut into four equal steps here, while the library works out its steps
	 * from a label count and rounds them.
	 */
	private static final int DIVISIONES = 4;

	private final XAxis oEjeX = new XAxis();
	private final YAxis oEjeIzq = new YAxis();
	private final YAxis oEjeDer = new YAxis();
	private boolean lSombra;
	private boolean lFondo = true;
	/** Plot area and width of each x slot of the last drawing, for touches. */
	private final RectF oZona = new RectF();
	private float fHueco;

	public BarChart(Context context) {
		super(context);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XAxis getXAxis() {
		return oEjeX;
	}

	public YAxis getAxisLeft() {
		return oEjeIzq;
	}

	public YAxis getAxisRight() {
		return oEjeDer;
	}

	/** A grey bar behind each bar, the full height of the chart. */
	public void setDrawBarShadow(boolean enabled) {
		lSombra = enabled;
	}

	public void setDrawGridBackground(boolean enabled) {
		lFondo = enabled;
	}

	@Override
	protected void dibuja(Canvas canvas, RectF area) {
		List<BarEntry> aBarras = oDatos.getDataSet().getYVals();
		float[] aIzq = rango(oEjeIzq, aBarras), aDer = rango(oEjeDer, aBarras);
		oPintor.setTextSize(9 * fDensidad);
		float fAltoTexto = oPintor.getTextSize();
		oZona.set(area.left + oPintor.measureText(texto(aIzq[1])) + 4 * fDensidad, area.top + fAltoTexto / 2,
				area.right - oPintor.measureText(texto(aDer[1])) - 4 * fDensidad,
				area.bottom - (oEjeX.isDrawLabelsEnabled() ? fAltoTexto * 1.5f : fAltoTexto / 2));
		if (oZona.width() <= 0 || oZona.height() <= 0) {
			return;
		}
		if (lFondo) {
			oPintor.setColor(Color.rgb(240, 240, 240));
			canvas.drawRect(oZona, oPintor);
		}
		// horizontal grid lines, with the values of both axes
		for (int i = 0; i <= DIVISIONES; i++) {
			float y = oZona.bottom - oZona.height() * i / DIVISIONES;
			oPintor.setColor(Color.LTGRAY);
			canvas.drawLine(oZona.left, y, oZona.right, y, oPintor);
			oPintor.setColor(Color.DKGRAY);
			oPintor.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(texto(aIzq[0] + (aIzq[1] - aIzq[0]) * i / DIVISIONES), oZona.left - 2 * fDensidad, y + fAltoTexto / 3, oPintor);
			oPintor.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(texto(aDer[0] + (aDer[1] - aDer[0]) * i / DIVISIONES), oZona.right + 2 * fDensidad, y + fAltoTexto / 3, oPintor);
		}
		int iHuecos = oDatos.getXVals().size();
		for (BarEntry e : aBarras) {
			iHuecos = Math.max(iHuecos, e.getXIndex() + 1);
		}
		fHueco = oZona.width() / iHuecos;
		oPintor.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < iHuecos; i++) {
			float x = oZona.left + fHueco * i;
			if (oEjeX.isDrawGridLinesEnabled()) {
				oPintor.setColor(Color.LTGRAY);
				canvas.drawLine(x, oZona.top, x, oZona.bottom, oPintor);
			}
			if (oEjeX.isDrawLabelsEnabled() && i < oDatos.getXVals().size()) {
				oPintor.setColor(Color.DKGRAY);
				canvas.drawText(oDatos.getXVals().get(i), x + fHueco / 2, oZona.bottom + fAltoTexto * 1.2f, oPintor);
			}
		}
		BarDataSet oSet = oDatos.getDataSet();
		float fCero = y(Math.max(aIzq[0], Math.min(0, aIzq[1])), aIzq);
		canvas.save();
		canvas.clipRect(oZona);
		for (int i = 0; i < aBarras.size(); i++) {
			BarEntry e = aBarras.get(i);
			float fIzquierda = oZona.left + fHueco * e.getXIndex() + fHueco * 0.1f;
			float fDerecha = fIzquierda + fHueco * 0.8f;
			if (lSombra) {
				oPintor.setColor(Color.rgb(215, 215, 215));
				canvas.drawRect(fIzquierda, oZona.top, fDerecha, oZona.bottom, oPintor);
			}
			float fTope = fCero + (y(e.getVal(), aIzq) - fCero) * fFaseY;
			oPintor.setColor(oSet.getColor(i));
			canvas.drawRect(fIzquierda, Math.min(fTope, fCero), fDerecha, Math.max(fTope, fCero), oPintor);
			if (e.getXIndex() == iMarcado) {
				oPintor.setColor(Color.argb(90, 0, 0, 0));
				canvas.drawRect(fIzquierda, Math.min(fTope, fCero), fDerecha, Math.max(fTope, fCero), oPintor);
			}
			if (oDatos.isDrawValuesEnabled()) {
				oPintor.setColor(oDatos.getValueTextColor());
				oPintor.setTextSize(oDatos.getValueTextSize() * fDensidad);
				canvas.drawText(oDatos.getFormattedValue(e.getVal()), (fIzquierda + fDerecha) / 2,
						Math.max(Math.min(fTope, fCero) - 2 * fDensidad, oZona.top + oPintor.getTextSize()), oPintor);
				oPintor.setTextSize(9 * fDensidad);
			}
		}
		canvas.restore();
		oPintor.setTextAlign(Paint.Align.LEFT);
	}

	/** The axis range: the values it was given, or else those of the data (and 0). */
	private static float[] rango(YAxis eje, List<BarEntry> barras) {
		float fMin = 0, fMax = 0;
		for (BarEntry e : barras) {
			fMin = Math.min(fMin, e.getVal());
			fMax = Math.max(fMax, e.getVal());
		}
		fMin = Float.isNaN(eje.getAxisMinValue()) ? fMin : eje.getAxisMinValue();
		fMax = Float.isNaN(eje.getAxisMaxValue()) ? fMax : eje.getAxisMaxValue();
		return new float[] { fMin, fMax > fMin ? fMax : fMin + 1 };
	}

	private float y(float valor, float[] rango) {
		return oZona.bottom - (valor - rango[0]) / (rango[1] - rango[0]) * oZona.height();
	}

	private static String texto(float valor) {
		return valor == Math.rint(valor) ? String.valueOf((int) valor) : String.format("%.1f", valor);
	}

	/**
	 * Touches here only select a bar; the library's bar chart also drags and pinch-zooms, which
	 * this stub does not do.
	 */
	@Override
	protected Entry entradaEn(float x, float y) {
		if (fHueco <= 0 || !oZona.contains(x, y)) {
			return null;
		}
		int iIndice = (int) ((x - oZona.left) / fHueco);
		for (BarEntry e : oDatos.getDataSet().getYVals()) {
			if (e.getXIndex() == iIndice) {
				return e;
			}
		}
		return null;
	}
}
