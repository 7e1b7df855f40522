/*
 * Gathers an article's data in one object: identity, descriptions, a multiple, five unit factors,
 * five grouping codes, a size sum and flags. There are two constructors. The full one sets every
 * field. The short one sets only the multiple, three unit factors and four grouping codes, and
 * leaves the rest at Java defaults. dCantVend is the only field with a setter, so a list can
 * update the sold quantity on an existing instance; every other field is fixed once built.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * Article (ARTICULOS) with its units, groupings and default image; dCantVend is the quantity sold
 * shown in the sold-articles list.
 */
public class Articulo implements Serializable {
	/**
	 * Serialization version number; keep it unchanged so serialized articles stay readable.
	 */
	private static final long serialVersionUID = 1L;
	private long _id;
	private String cCodigo;
	private int iPrese;
	private String cDes;
	private String cRes;
	private String cTipArt;
	private String cTrz;
	private float dMult;
	private float dUndCsm;
	private float dUndCom;
	private float dUndLog;
	private float dUndAlm;
	private int iAgAlm;
	private int iAgBas;
	private int iAgLog;
	private int iAgCom;
	private int iAgCsm;
	private String cMed;
	private float dSumTam;
	private String cGEsUnd;
	private String cExiAlm;
	private String cImagen;
	private boolean lSimple;
	private float dCantVend;

	public Articulo(long _id, String cCodigo, int iPrese, String cDes, String cRes, String cTipArt,
			String cTrz, float dMult, float dUndCsm, float dUndCom, float dUndLog, float dUndAlm,
			int iAgAlm, int iAgBas, int iAgLog, int iAgCom, int iAgCsm, String cMed, float dSumTam,
			String cGEsUnd, String cExiAlm, String cImagen, boolean lSimple, float dCantVend) {
		this._id = _id;
		this.cCodigo = cCodigo;
		this.iPrese = iPrese;
		this.cDes = cDes;
		this.cRes = cRes;
		this.cTipArt = cTipArt;
		this.cTrz = cTrz;
		this.dMult = dMult;
		this.dUndCsm = dUndCsm;
		this.dUndCom = dUndCom;
		this.dUndLog = dUndLog;
		this.dUndAlm = dUndAlm;
		this.iAgAlm = iAgAlm;
		this.iAgBas = iAgBas;
		this.iAgLog = iAgLog;
		this.iAgCom = iAgCom;
		this.iAgCsm = iAgCsm;
		this.cMed = cMed;
		this.dSumTam = dSumTam;
		this.cGEsUnd = cGEsUnd;
		this.cExiAlm = cExiAlm;
		this.cImagen = cImagen;
		this.lSimple = lSimple;
		this.dCantVend = dCantVend;
	}

	/**
	 * Builds an article that carries only unit data: dMult, the Csm, Com and Log unit factors and
	 * the Bas, Log, Com and Csm grouping codes. dUndAlm, iAgAlm, _id, cCodigo, iPrese, the
	 * descriptions and the flags stay null, 0 or false. On such an instance getCodigo returns
	 * null, getPrese returns 0 and islSimple returns false.
	 */
	public Articulo(float dMult, float dUndCsm, float dUndCom, float dUndLog, int iAgBas,
			int iAgLog, int iAgCom, int iAgCsm) {
		this.dMult = dMult;
		this.dUndCsm = dUndCsm;
		this.dUndCom = dUndCom;
		this.dUndLog = dUndLog;
		this.iAgBas = iAgBas;
		this.iAgLog = iAgLog;
		this.iAgCom = iAgCom;
		this.iAgCsm = iAgCsm;
	}

	public long get_id() {
		return _id;
	}

	public String getCodigo() {
		return cCodigo;
	}

	public int getPrese() {
		return iPrese;
	}

	public String getDes() {
		return cDes;
	}

	public String getRes() {
		return cRes;
	}

	public String getTipArt() {
		return cTipArt;
	}

	public String getTrz() {
		return cTrz;
	}

	public float getMult() {
		return dMult;
	}

	public float getUndCsm() {
		return dUndCsm;
	}

	public float getUndCom() {
		return dUndCom;
	}

	public float getUndLog() {
		return dUndLog;
	}

	public float getUndAlm() {
		return dUndAlm;
	}

	public int getAgAlm() {
		return iAgAlm;
	}

	public int getAgBas() {
		return iAgBas;
	}

	public int getAgLog() {
		return iAgLog;
	}

	public int getAgCom() {
		return iAgCom;
	}

	public int getAgCsm() {
		return iAgCsm;
	}

	public String getMed() {
		return cMed;
	}

	public float getSumTam() {
		return dSumTam;
	}

	public String getGEsUnd() {
		return cGEsUnd;
	}

	public String getExiAlm() {
		return cExiAlm;
	}

	public String getImagen() {
		return cImagen;
	}

	public boolean islSimple() {
		return lSimple;
	}

	public float getdCantVend() {
		return dCantVend;
	}

	/**
	 * Overwrites the sold quantity in place without any check; zero or negative values are kept as
	 * given.
	 */
	public void setdCantVend(float dCantVend) {
		this.dCantVend = dCantVend;
	}
}
