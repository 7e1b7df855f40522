/*
 * Carries one client statistics row: identifiers, date, article and document references, quantity,
 * price, discount, unit factors, net amount, agent and the article's two descriptions, plus
 * cComodin. The 27-argument constructor fills every field in the order of its parameter list; many
 * neighbouring parameters share a type, so a swapped pair compiles silently. There are no setters,
 * so a row never changes after construction.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * Statistics row of a client (ESTCLI) with the article's names; Comodin carries "XXX" and the
 * quantity and price decimals.
 */
public class EstCli implements Serializable {
	/**
	 * Serialization version number; keep it fixed so serialized rows stay readable.
	 */
	private static final long serialVersionUID = 1L;
	private long iCli_Ind;
	private String cCli;
	private int iDE;
	private String cFecha;
	private int iFam;
	private int iSubf;
	private String cArt;
	private int iPre;
	private String cDocum;
	private int iLin;
	private int iSubl;
	private float dCan;
	private float dPrec;
	/**
	 * cTipDto is stored next to dDto and returned as given; this class never applies the discount
	 * itself.
	 */
	private String cTipDto;
	private float dDto;
	private int iUni;
	private float dAlm;
	private float dBas;
	private float dLog;
	private float dCom;
	private float dCsm;
	private String cCom;
	/**
	 * dNeto is stored as passed in, not derived here from dCan, dPrec and dDto. For example, with
	 * quantity 2, price 5 and a net of 9, getCan, getPrec and getNeto-style reads return exactly
	 * those numbers, even when they do not agree with each other.
	 */
	private float dNeto;
	private int iAge;
	private String cDescripcion;
	private String cResumida;
	/**
	 * getComodin returns this String whole; the class does not split it into its parts.
	 */
	private String cComodin;

	public EstCli(long iCli_Ind, String cCli, int iDE, String cFecha, int iFam, int iSubf,
			String cArt, int iPre, String cDocum, int iLin, int iSubl, float dCan, float dPrec,
			String cTipDto, float dDto, int iUni, float dAlm, float dBas, float dLog, float dCom,
			float dCsm, String cCom, float dNeto, int iAge, String cDescripcion, String cResumida,
			String cComodin) {
		this.iCli_Ind = iCli_Ind;
		this.cCli = cCli;
		this.iDE = iDE;
		this.cFecha = cFecha;
		this.iFam = iFam;
		this.iSubf = iSubf;
		this.cArt = cArt;
		this.iPre = iPre;
		this.cDocum = cDocum;
		this.iLin = iLin;
		this.iSubl = iSubl;
		this.dCan = dCan;
		this.dPrec = dPrec;
		this.cTipDto = cTipDto;
		this.dDto = dDto;
		this.iUni = iUni;
		this.dAlm = dAlm;
		this.dBas = dBas;
		this.dLog = dLog;
		this.dCom = dCom;
		this.dCsm = dCsm;
		this.cCom = cCom;
		this.dNeto = dNeto;
		this.iAge = iAge;
		this.cDescripcion = cDescripcion;
		this.cResumida = cResumida;
		this.cComodin = cComodin;
	}

	public long getCli_Ind() {
		return iCli_Ind;
	}

	public String getCli() {
		return cCli;
	}

	public int getDE() {
		return iDE;
	}

	public String getFecha() {
		return cFecha;
	}

	public String getArt() {
		return cArt;
	}

	public int getPre() {
		return iPre;
	}

	public String getDocum() {
		return cDocum;
	}

	public float getCan() {
		return dCan;
	}

	public float getPrec() {
		return dPrec;
	}

	public String getTipDto() {
		return cTipDto;
	}

	public float getDto() {
		return dDto;
	}

	public float getLog() {
		return dLog;
	}

	public String getDescripcion() {
		return cDescripcion;
	}

	public String getResumida() {
		return cResumida;
	}

	public String getComodin() {
		return cComodin;
	}
}
