package velvonex.app;

import android.os.Bundle;

/**
 * The client's product sheet grouped by family (setting "ficha"): FrmFicha's rows under a header
 * for each family.
 */
public class FrmFichaGRE extends FrmFicha {

	public static FrmFichaGRE newInstance(Bundle datos, int position) {
		FrmFichaGRE f = new FrmFichaGRE();
		f.setArguments(datos);
		return f;
	}

	@Override
	protected boolean Agrupada() {
		return true;
	}
}
