/*
 * Holds one inventory row as an immutable serializable object. The 20 constructor arguments are
 * stored positionally and returned by getters. The class has no setters, and INVRes has no getter.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * One inventory line as listed: the TmpINV columns in order,
		then the grouping count and the reload data.
 */
public class TmpINV implements Serializable{

	private static final long serialVersionUID = 1L;
	private String INVArt;
	private int INVPress;
	private String INVDes;
	private String INVRes;
	/**
	 * Quantity, remainder, rate and amount are kept as text exactly as passed. INVdResto holds a
	 * numeric remainder beside the textual INVResto, and nothing here keeps the two in step.
	 */
	private String INVCan;
	private String INVUnd;
	private String INVAgru;
	private String INVResto;
	private String INVTari;
	private String INVImp;
	private String INVTrz;
	private String INVCampos;
	private String INVTip;
	private String INVNeg;
	private double INVdResto;
	/**
	 * Carried so the textual quantity can be formatted by the caller; this class does no rounding
	 * with it.
	 */
	private int INVDeciCan;
	private String INVNomAgru;
	/**
	 * The grouping count and the two reload values are plain ints with no range checks here. Zero
	 * is simply the value passed, not a default.
	 */
	private int INVCanAgru;
	private int INVLineaReca;
	private int INVRecarga;

	/**
	 * Positional, with fourteen leading Strings broken only by INVPress. Reordering any of those
	 * Strings compiles without complaint and mislabels the row.
	 */
	public TmpINV(String INVArt, int INVPress, String INVDes, String INVRes, String INVCan,
			String INVUnd, String INVAgru, String INVResto, String INVTari, String INVImp,
			String INVTrz, String INVCampos, String INVTip, String INVNeg, double INVdResto,
			int INVDeciCan, String INVNomAgru, int INVCanAgru, int INVLineaReca, int INVRecarga) {
		super();
		this.INVArt = INVArt;
		this.INVPress = INVPress;
		this.INVDes = INVDes;
		this.INVRes = INVRes;
		this.INVCan = INVCan;
		this.INVUnd = INVUnd;
		this.INVAgru = INVAgru;
		this.INVResto = INVResto;
		this.INVTari = INVTari;
		this.INVImp = INVImp;
		this.INVTrz = INVTrz;
		this.INVCampos = INVCampos;
		this.INVTip = INVTip;
		this.INVNeg = INVNeg;
		this.INVdResto = INVdResto;
		this.INVDeciCan = INVDeciCan;
		this.INVNomAgru = INVNomAgru;
		this.INVCanAgru = INVCanAgru;
		this.INVLineaReca = INVLineaReca;
		this.INVRecarga = INVRecarga;
	}

	public String getINVArt() {
		return INVArt;
	}

	public String getINVDes() {
		return INVDes;
	}

	public String getINVCan() {
		return INVCan;
	}

	public String getINVUnd() {
		return INVUnd;
	}

	public String getINVAgru() {
		return INVAgru;
	}

	public String getINVResto() {
		return INVResto;
	}

	public String getINVTari() {
		return INVTari;
	}

	public String getINVImp() {
		return INVImp;
	}

	public String getINVTrz() {
		return INVTrz;
	}

	public String getINVCampos() {
		return INVCampos;
	}

	public String getINVTip() {
		return INVTip;
	}

	public String getINVNeg() {
		return INVNeg;
	}

	public String getINVNomAgru() {
		return INVNomAgru;
	}

	public int getINVPress() {
		return INVPress;
	}

	public double getINVdResto() {
		return INVdResto;
	}

	public int getINVDeciCan() {
		return INVDeciCan;
	}

	public int getINVCanAgru() {
		return INVCanAgru;
	}

	public int getINVLineaReca() {
		return INVLineaReca;
	}

	public int getINVRecarga() {
		return INVRecarga;
	}
}
