/*
 * Carries one container row plus two decimal counts as a serializable value object. All 18
 * constructor arguments are stored positionally and read back through matching getters, with no
 * setters. The object therefore does not change after construction.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * One container line of the delivery note: a row of TMPENVASE, with the decimals to show it.
 */
public class TmpEnvase implements Serializable{

	private static final long serialVersionUID = 1L;
	private int iInd;
	private String cCod;
	private int iPres;
	private String cDes;
	private String cTiv;
	private String cDtoPP;
	private String cSwDep;
	private float dCanEnt;
	private float dCanCamb;
	private float dCanDepo;
	private float dCanVenta;
	private float dPrecio;
	private float dFianza;
	private float dImpo;
	private float dTarCli;
	private float dFianCli;
	/**
	 * These decimal counts travel with the row so it can be shown without another lookup. Nothing
	 * in this class uses them to round dCanEnt, dPrecio or the other amounts.
	 */
	private int iDeciCan;
	private int iDeciPre;

	/**
	 * Positional: three adjacent String flags and eight adjacent floats follow one another, so a
	 * misordered call still compiles and swaps values.
	 */
	public TmpEnvase(int iInd, String cCod, int iPres, String cDes, String cTiv, String cDtoPP,
			String cSwDep, float dCanEnt, float dCanCamb, float dCanDepo, float dCanVenta,
			float dPrecio, float dFianza, float dImpo, float dTarCli, float dFianCli, int iDeciCan,
			int iDeciPre) {
		super();
		this.iInd = iInd;
		this.cCod = cCod;
		this.iPres = iPres;
		this.cDes = cDes;
		this.cTiv = cTiv;
		this.cDtoPP = cDtoPP;
		this.cSwDep = cSwDep;
		this.dCanEnt = dCanEnt;
		this.dCanCamb = dCanCamb;
		this.dCanDepo = dCanDepo;
		this.dCanVenta = dCanVenta;
		this.dPrecio = dPrecio;
		this.dFianza = dFianza;
		this.dImpo = dImpo;
		this.dTarCli = dTarCli;
		this.dFianCli = dFianCli;
		this.iDeciCan = iDeciCan;
		this.iDeciPre = iDeciPre;
	}

	/**
	 * Widens the int field to long. The value is the same; only the return type differs from the
	 * field's.
	 */
	public long getiInd() {
		return iInd;
	}

	public String getcCod() {
		return cCod;
	}

	public int getiPres() {
		return iPres;
	}

	public String getcDes() {
		return cDes;
	}

	public String getcTiv() {
		return cTiv;
	}

	public String getcDtoPP() {
		return cDtoPP;
	}

	public String getcSwDep() {
		return cSwDep;
	}

	public float getdCanEnt() {
		return dCanEnt;
	}

	public float getdCanCamb() {
		return dCanCamb;
	}

	public float getdCanDepo() {
		return dCanDepo;
	}

	public float getdCanVenta() {
		return dCanVenta;
	}

	public float getdPrecio() {
		return dPrecio;
	}

	public float getdFianza() {
		return dFianza;
	}

	public float getdImpo() {
		return dImpo;
	}

	public float getdTarCli() {
		return dTarCli;
	}

	public float getdFianCli() {
		return dFianCli;
	}

	public int getDeciCan() {
		return iDeciCan;
	}

	public int getDeciPre() {
		return iDeciPre;
	}
}
