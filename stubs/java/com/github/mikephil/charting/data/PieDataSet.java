package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's (2.x) PieDataSet: the slices of a PieChart, the gap between them
 * and how far a selected slice moves out (both in dp).
 */
public class PieDataSet extends DataSet<Entry> {
	private float fHueco;
	private float fDesplazamiento = 12f;

	public PieDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	public void setSliceSpace(float space) {
		fHueco = space;
	}

	public float getSliceSpace() {
		return fHueco;
	}

	public void setSelectionShift(float shift) {
		fDesplazamiento = shift;
	}

	public float getSelectionShift() {
		return fDesplazamiento;
	}
}
