package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's (2.x) BarData: the data of a BarChart.
 */
public class BarData extends ChartData<BarDataSet> {
	public BarData(List<String> xVals, BarDataSet dataSet) {
		super(xVals, dataSet);
	}
}
