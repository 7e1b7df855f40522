package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's (2.x) YAxis: the value range of a side of a bar chart, fixed by
 * the caller or, when not set (NaN), taken from the data.
 */
public class YAxis {
	private float fMin = Float.NaN;
	private float fMax = Float.NaN;

	public void setAxisMinValue(float min) {
		fMin = min;
	}

	public void setAxisMaxValue(float max) {
		fMax = max;
	}

	public float getAxisMinValue() {
		return fMin;
	}

	public float getAxisMaxValue() {
		return fMax;
	}
}
