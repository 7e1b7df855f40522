package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's (2.x) BarDataSet: the bars of a BarChart.
 */
public class BarDataSet extends DataSet<BarEntry> {
	public BarDataSet(List<BarEntry> yVals, String label) {
		super(yVals, label);
	}
}
