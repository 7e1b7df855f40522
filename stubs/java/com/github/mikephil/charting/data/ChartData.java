package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.PercentFormatter;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's (2.x) ChartData: the x labels, the data set and how its values are
 * written (formatter, size in dp, colour).
 */
public abstract class ChartData<T extends DataSet<? extends Entry>> {
	private final List<String> aEtiquetas;
	private T oDataSet;
	private PercentFormatter oFormato;
	private float fTamTexto = 9f;
	private int iColorTexto = android.graphics.Color.BLACK;
	private boolean lValores = true;

	ChartData(List<String> xVals, T dataSet) {
		aEtiquetas = xVals;
		oDataSet = dataSet;
	}

	public List<String> getXVals() {
		return aEtiquetas;
	}

	/** The data set, or null after clearValues. */
	public T getDataSet() {
		return oDataSet;
	}

	public void clearValues() {
		oDataSet = null;
	}

	public void setValueFormatter(PercentFormatter formatter) {
		oFormato = formatter;
	}

	public String getFormattedValue(float value) {
		return oFormato == null ? String.valueOf(value) : oFormato.getFormattedValue(value);
	}

	public void setValueTextSize(float size) {
		fTamTexto = size;
	}

	public float getValueTextSize() {
		return fTamTexto;
	}

	public void setValueTextColor(int color) {
		iColorTexto = color;
	}

	public int getValueTextColor() {
		return iColorTexto;
	}

	public void setDrawValues(boolean enabled) {
		lValores = enabled;
	}

	public boolean isDrawValuesEnabled() {
		return lValores && oDataSet != null && oDataSet.isDrawValuesEnabled();
	}
}
