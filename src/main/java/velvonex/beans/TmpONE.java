/*
 * Pairs an article and presentation with a grouping and a quantity. DialogoEAN builds one from the
 * accepted reading and hands it to its listener.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * The article a lot reading belongs to and the quantity read.
 */
public class TmpONE implements Serializable{

	private static final long serialVersionUID = 1L;
	private String cCodArt;
	private int iPress;
	private String cAgru;
	private float dCan;

	public TmpONE(String cCodArt, int iPress, String cAgru, float dCan) {
		super();
		this.cCodArt = cCodArt;
		this.iPress = iPress;
		this.cAgru = cAgru;
		this.dCan = dCan;
	}

	public String getCodArt() {
		return cCodArt;
	}

	public int getPress() {
		return iPress;
	}

	public String getAgru() {
		return cAgru;
	}

	/**
	 * Returns the quantity exactly as DialogoEAN passed it, already rounded there to the article's
	 * decimals.
	 */
	public float getCan() {
		return dCan;
	}
}
