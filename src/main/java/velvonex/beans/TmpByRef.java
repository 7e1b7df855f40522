package velvonex.beans;

import java.io.Serializable;

/**
 * Two values handed back from a Gestor call: a flag and an amount.
 */
public class TmpByRef implements Serializable{

	private static final long serialVersionUID = 1L;
	private boolean lValor1;
	private float dValor1;

	public TmpByRef(boolean lValor1, float dValor1) {
		super();
		this.lValor1 = lValor1;
		this.dValor1 = dValor1;
	}

	public boolean islValor1() {
		return lValor1;
	}

	public float getdValor1() {
		return dValor1;
	}
}
