/*
 * Holds one row as an immutable serializable value: index, pagare text, date text and amount, each
 * with a getter.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * One pagare being taken: a row of TMPPAGARES.
 */
public class TmpPagares implements Serializable{

	private static final long serialVersionUID = 1L;
	private int iInd;
	private String cPagare;
	private String cFec;
	private float dImp;

	/**
	 * The date stays a String, unparsed, so its format is whatever the caller stores.
	 */
	public TmpPagares(int iInd, String cPagare, String cFec, float dImp) {
		super();
		this.iInd = iInd;
		this.cPagare = cPagare;
		this.cFec = cFec;
		this.dImp = dImp;
	}

	public int getiInd() {
		return iInd;
	}

	public String getcPagare() {
		return cPagare;
	}

	public String getcFec() {
		return cFec;
	}

	public float getdImp() {
		return dImp;
	}
}
