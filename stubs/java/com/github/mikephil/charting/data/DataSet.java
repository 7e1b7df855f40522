package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's (2.x) DataSet: the entries of a chart (the caller's list, held, not
 * copied) and their colours, used in turn.
 */
public abstract class DataSet<T extends Entry> {
	private final List<T> aEntradas;
	private final ArrayList<Integer> aColores = new ArrayList<>();
	private boolean lValores = true;

	DataSet(List<T> yVals, String label) {
		aEntradas = yVals;
		aColores.add(Color.rgb(140, 234, 255));
	}

	public List<T> getYVals() {
		return aEntradas;
	}

	public void clear() {
		aEntradas.clear();
	}

	/** The colour of the entry at that position: the colours repeat when there are fewer. */
	public int getColor(int index) {
		return aColores.get(index % aColores.size());
	}

	public void setColors(int[] colors) {
		aColores.clear();
		for (int iColor : colors) {
			aColores.add(iColor);
		}
	}

	public void setColors(List<Integer> colors) {
		aColores.clear();
		aColores.addAll(colors);
	}

	public void setDrawValues(boolean enabled) {
		lValores = enabled;
	}

	public boolean isDrawValuesEnabled() {
		return lValores;
	}
}
