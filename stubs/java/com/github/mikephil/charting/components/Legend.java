package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.data.DataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's (2.x) Legend: a coloured square and a label for each entry, laid
 * out below the chart from the left, in rows (spaces in dp).
 */
public class Legend {
	public enum LegendPosition { BELOW_CHART_LEFT }

	public enum LegendDirection { LEFT_TO_RIGHT }

	private static final float FORMA = 8f;
	private static final float TEXTO = 9f;

	private List<String> aEtiquetas;
	private LegendPosition oPosicion = LegendPosition.BELOW_CHART_LEFT;
	private LegendDirection oDireccion = LegendDirection.LEFT_TO_RIGHT;
	private boolean lActiva = true;
	private float fFormaTexto = 5f;
	private float fEspacioX = 6f;
	private float fEspacioY = 0f;
	private float fDesplazY = 0f;

	/** Labels instead of the chart's x labels. */
	public void setLabels(List<String> labels) {
		aEtiquetas = labels;
	}

	public void setPosition(LegendPosition position) {
		oPosicion = position;
	}

	public void setDirection(LegendDirection direction) {
		oDireccion = direction;
	}

	public void setEnabled(boolean enabled) {
		lActiva = enabled;
	}

	public void setFormToTextSpace(float space) {
		fFormaTexto = space;
	}

	public void setXEntrySpace(float space) {
		fEspacioX = space;
	}

	public void setYEntrySpace(float space) {
		fEspacioY = space;
	}

	public void setYOffset(float offset) {
		fDesplazY = offset;
	}

	/**
	 * Lays the legend out in the width given from (left, top); draws it when canvas is not null.
	 * Returns its height in pixels (0 when disabled).
	 */
	public float draw(Canvas canvas, Paint paint, List<String> xVals, DataSet<?> dataSet, float left, float top,
			float width, float density) {
		List<String> aTextos = aEtiquetas != null ? aEtiquetas : xVals;
		if (!lActiva || dataSet == null || aTextos == null || aTextos.isEmpty()) {
			return 0;
		}
		paint.setTextSize(TEXTO * density);
		float fForma = FORMA * density, fLinea = Math.max(fForma, paint.getTextSize() * 1.2f);
		float x = left, y = top + fDesplazY * density;
		for (int i = 0; i < aTextos.size(); i++) {
			float fAncho = fForma + fFormaTexto * density + paint.measureText(aTextos.get(i));
			if (x > left && x + fAncho > left + width) {
				x = left;
				y += fLinea + fEspacioY * density;
			}
			if (canvas != null) {
				paint.setColor(dataSet.getColor(i));
				canvas.drawRect(x, y + (fLinea - fForma) / 2, x + fForma, y + (fLinea + fForma) / 2, paint);
				paint.setColor(android.graphics.Color.BLACK);
				canvas.drawText(aTextos.get(i), x + fForma + fFormaTexto * density, y + fLinea * 0.8f, paint);
			}
			x += fAncho + fEspacioX * density;
		}
		return y + fLinea - top;
	}
}
