package velvonex.carousel;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Layout helpers of the carousel cells.
 */
public class AppUtils {

	/**
	 * Adds vista to panel with a size of w x h and the RelativeLayout rules given, each as
	 * {verb} or {verb, anchor id}. iIzq and iArr place it that far from the panel's left and top
	 * edges; -1 leaves that edge to the rules.
	 */
	public static void AddView(RelativeLayout panel, View vista, int w, int h, int[][] reglas, int iIzq, int iArr) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
		for (int[] regla : reglas) {
			if (regla.length > 1) {
				lp.addRule(regla[0], regla[1]);
			} else {
				lp.addRule(regla[0]);
			}
		}
		if (iIzq != -1) lp.leftMargin = iIzq;
		if (iArr != -1) lp.topMargin = iArr;
		panel.addView(vista, lp);
	}

	/**
	 * cTexto cut to iMax characters, its last three replaced by "..." when it is cut.
	 */
	public static String ShortText(String cTexto, int iMax) {
		if (cTexto == null) return "";
		if (cTexto.length() <= iMax) return cTexto;
		return cTexto.substring(0, Math.max(0, iMax - 3)) + "...";
	}
}
