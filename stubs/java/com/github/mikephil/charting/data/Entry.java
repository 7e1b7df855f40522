package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's (2.x) Entry: a value and the x index (position among the x
 * labels) it is drawn at.
 */
public class Entry {
	private final float fValor;
	private final int iXIndex;

	public Entry(float val, int xIndex) {
		fValor = val;
		iXIndex = xIndex;
	}

	public float getVal() {
		return fValor;
	}

	public int getXIndex() {
		return iXIndex;
	}
}
