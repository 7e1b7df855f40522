/*
 * Holds one row as a serializable value object. Its eleven constructor arguments are stored
 * positionally, and no accessors are declared.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * A row of TMPNEWART, in its column order.
 */
public class TmpNewArt implements Serializable{

	private static final long serialVersionUID = 1L;
	private int iInd;
	private int iTip;
	private String cTip;
	private String cDes;
	private String cCla;
	private String cArt;
	private int iPres;
	private int iLin;
	private int iSul;
	private float dCan;
	private float dPrecio;

	/**
	 * The arguments follow the field order. Several consecutive ints and Strings make a misordered
	 * call compile silently.
	 */
	public TmpNewArt(int iInd, int iTip, String cTip, String cDes, String cCla, String cArt,
			int iPres, int iLin, int iSul, float dCan, float dPrecio) {
		super();
		this.iInd = iInd;
		this.iTip = iTip;
		this.cTip = cTip;
		this.cDes = cDes;
		this.cCla = cCla;
		this.cArt = cArt;
		this.iPres = iPres;
		this.iLin = iLin;
		this.iSul = iSul;
		this.dCan = dCan;
		this.dPrecio = dPrecio;
	}
}
