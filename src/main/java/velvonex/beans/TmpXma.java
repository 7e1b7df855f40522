/*
 * Holds one article line as a serializable value with three constructors. The 21-argument form
 * delegates to the 22-argument one with iNumLin 0. The short 6-argument form sets only index,
 * article, presentation and the three quantities. After construction, only dCan can change,
 * through setCan.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * One article still to prepare (TMPXMA / TMPXMA2), with the article data shown with it.
 */
public class TmpXma implements Serializable{

	private static final long serialVersionUID = 1L;
	private int iInd;
	private String cArti;
	private int iPress;
	private String cDes;
	private String cRes;
	private String cTipoArt;
	private float dCan;
	private float dUnd;
	private int iDeciCan;
	private String cImg;
	private float dMult;
	private float dUndCsm;
	private float dUndCom;
	private float dUndLog;
	private float dUndAlm;
	private String cAgAlm;
	private String cAgBas;
	private String cAgLog;
	private String cAgCom;
	private String cAgCsm;
	private int iSinTRZ;
	/**
	 * Set only by the 22-argument constructor; rows built any other way report 0.
	 */
	private int iNumLin;
	/**
	 * Set only by the short constructor; both long constructors leave it 0, so getCanSin is
	 * meaningful only on rows built that way.
	 */
	private float dCanSin;

	public TmpXma(int iInd, String cArti, int iPress, String cDes, String cRes, String cTipoArt,
			float dCan, float dUnd, int iDeciCan, String cImg, float dMult, float dUndCsm,
			float dUndCom, float dUndLog, float dUndAlm, String cAgAlm, String cAgBas, String cAgLog,
			String cAgCom, String cAgCsm, int iSinTRZ) {
		// Delegates so that both long forms share one body. Rows created here get iNumLin 0.
		this(iInd, cArti, iPress, cDes, cRes, cTipoArt, dCan, dUnd, iDeciCan, cImg, dMult, dUndCsm,
				dUndCom, dUndLog, dUndAlm, cAgAlm, cAgBas, cAgLog, cAgCom, cAgCsm, iSinTRZ, 0);
	}

	public TmpXma(int iInd, String cArti, int iPress, String cDes, String cRes, String cTipoArt,
			float dCan, float dUnd, int iDeciCan, String cImg, float dMult, float dUndCsm,
			float dUndCom, float dUndLog, float dUndAlm, String cAgAlm, String cAgBas, String cAgLog,
			String cAgCom, String cAgCsm, int iSinTRZ, int iNumLin) {
		super();
		this.iInd = iInd;
		this.cArti = cArti;
		this.iPress = iPress;
		this.cDes = cDes;
		this.cRes = cRes;
		this.cTipoArt = cTipoArt;
		this.dCan = dCan;
		this.dUnd = dUnd;
		this.iDeciCan = iDeciCan;
		this.cImg = cImg;
		this.dMult = dMult;
		this.dUndCsm = dUndCsm;
		this.dUndCom = dUndCom;
		this.dUndLog = dUndLog;
		this.dUndAlm = dUndAlm;
		this.cAgAlm = cAgAlm;
		this.cAgBas = cAgBas;
		this.cAgLog = cAgLog;
		this.cAgCom = cAgCom;
		this.cAgCsm = cAgCsm;
		this.iSinTRZ = iSinTRZ;
		this.iNumLin = iNumLin;
	}

	/**
	 * The argument order here is dUnd then dCan, the reverse of the long constructors. Swapping
	 * them compiles. Every String field stays null and the other numbers 0, so getDes, getImg,
	 * getAgLog and similar return null on these rows.
	 */
	public TmpXma(int iInd, String cArti, int iPress, float dUnd, float dCan, float dCanSin) {
		super();
		this.iInd = iInd;
		this.cArti = cArti;
		this.iPress = iPress;
		this.dUnd = dUnd;
		this.dCan = dCan;
		this.dCanSin = dCanSin;
	}

	public String getAgLog() {
		return cAgLog;
	}

	public String getArti() {
		return cArti;
	}

	public float getCan() {
		return dCan;
	}

	public float getCanSin() {
		return dCanSin;
	}

	public int getDeciCan() {
		return iDeciCan;
	}

	public String getDes() {
		return cDes;
	}

	public String getImg() {
		return cImg;
	}

	public int getInd() {
		return iInd;
	}

	public float getMult() {
		return dMult;
	}

	public int getNumLin() {
		return iNumLin;
	}

	public int getPress() {
		return iPress;
	}

	public String getRes() {
		return cRes;
	}

	public int getSinTRZ() {
		return iSinTRZ;
	}

	public String getTipoArt() {
		return cTipoArt;
	}

	public float getUnd() {
		return dUnd;
	}

	public float getUndCom() {
		return dUndCom;
	}

	public float getUndLog() {
		return dUndLog;
	}

	/**
	 * The only mutator: callers adjust the remaining quantity in place while every other field
	 * stays as constructed.
	 */
	public void setCan(float dCan) {
		this.dCan = dCan;
	}
}
