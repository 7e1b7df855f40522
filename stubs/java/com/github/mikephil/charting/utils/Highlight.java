package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart's (2.x) Highlight: the x index of the bar or slice touched.
 */
public class Highlight {
	private final int iXIndex;

	public Highlight(int xIndex) {
		iXIndex = xIndex;
	}

	public int getXIndex() {
		return iXIndex;
	}
}
