/*
 * Holds one lot row for an article as a serializable value. Its twelve constructor arguments are
 * stored positionally, and no accessors are declared.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * One lot read for an article: a row of TMPXML, in its column order.
 */
public class TmpXml implements Serializable{

	private static final long serialVersionUID = 1L;
	private int iInd;
	private String cCodigo;
	private int iPres;
	private int iNum;
	private float dUnd;
	private float dCan;
	private String cLote;
	private String cFecCad;
	private String cFecCon;
	private String cFecEnv;
	private String cFecFab;
	private float dSin;

	/**
	 * Four date-like Strings sit next to each other and stay unparsed. A swapped pair compiles and
	 * stores dates under the wrong field.
	 */
	public TmpXml(int iInd, String cCodigo, int iPres, int iNum, float dUnd, float dCan,
			String cLote, String cFecCad, String cFecCon, String cFecEnv, String cFecFab,
			float dSin) {
		super();
		this.iInd = iInd;
		this.cCodigo = cCodigo;
		this.iPres = iPres;
		this.iNum = iNum;
		this.dUnd = dUnd;
		this.dCan = dCan;
		this.cLote = cLote;
		this.cFecCad = cFecCad;
		this.cFecCon = cFecCon;
		this.cFecEnv = cFecEnv;
		this.cFecFab = cFecFab;
		this.dSin = dSin;
	}
}
