package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's (2.x) XAxis: where the x labels go and whether they and the
 * vertical grid lines are drawn.
 */
public class XAxis {
	public enum XAxisPosition { BOTTOM }

	private XAxisPosition oPosicion = XAxisPosition.BOTTOM;
	private boolean lRejilla = true;
	private boolean lEtiquetas = true;

	public void setPosition(XAxisPosition position) {
		oPosicion = position;
	}

	public void setDrawGridLines(boolean enabled) {
		lRejilla = enabled;
	}

	public boolean isDrawGridLinesEnabled() {
		return lRejilla;
	}

	public void setDrawLabels(boolean enabled) {
		lEtiquetas = enabled;
	}

	public boolean isDrawLabelsEnabled() {
		return lEtiquetas;
	}
}
