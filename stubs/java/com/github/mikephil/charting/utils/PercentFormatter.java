package com.github.mikephil.charting.utils;

import java.util.Locale;

/**
 * Stand-in for MPAndroidChart's (2.x) PercentFormatter: a value drawn as a percentage, "70,0 %".
 */
public class PercentFormatter {
	public String getFormattedValue(float value) {
		return String.format(Locale.getDefault(), "%.1f %%", value);
	}
}
