/*
 * Mutable route-client entry. The twelve-argument constructor fills the route and visit fields,
 * while cNomF, cNomC, cNomInc, cDir and cPob are set only through their setters and stay null
 * until a caller fills them. Setters store values as given, without checks.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * Client of a route (ORDRUT), with the names, address and incident shown on the route list.
 */
public class OrdRutas implements Serializable {
	private static final long serialVersionUID = 1L;
	private int iInd;
	private int iCodRuta;
	private int iOrd;
	private String cCli;
	private int iDE;
	private String cDias;
	private String cFreq;
	private String cDiaSem;
	private String cTurno;
	private String cSWVis;
	private String cFecha;
	private int iAge;
	private String cNomF;
	private String cNomC;
	private String cNomInc;
	private String cDir;
	private String cPob;

	/**
	 * Leaves every int at 0 and every String null, for callers that populate the object one field
	 * at a time through the setters.
	 */
	public OrdRutas() {
	}

	/**
	 * Twelve positional parameters; the display names and address are not among them.
	 */
	public OrdRutas(int iInd, int iCodRuta, int iOrd, String cCli, int iDE, String cDias,
			String cFreq, String cDiaSem, String cTurno, String cSWVis, String cFecha, int iAge) {
		this.iInd = iInd;
		this.iCodRuta = iCodRuta;
		this.iOrd = iOrd;
		this.cCli = cCli;
		this.iDE = iDE;
		this.cDias = cDias;
		this.cFreq = cFreq;
		this.cDiaSem = cDiaSem;
		this.cTurno = cTurno;
		this.cSWVis = cSWVis;
		this.cFecha = cFecha;
		this.iAge = iAge;
	}

	public int getiInd() {
		return iInd;
	}

	/**
	 * iInd, iCodRuta and iOrd are plain ints with no uniqueness or range check, so nothing here
	 * stops two entries from sharing an order number.
	 */
	public void setiInd(int iInd) {
		this.iInd = iInd;
	}

	public int getiCodRuta() {
		return iCodRuta;
	}

	public void setiCodRuta(int iCodRuta) {
		this.iCodRuta = iCodRuta;
	}

	public int getiOrd() {
		return iOrd;
	}

	public void setiOrd(int iOrd) {
		this.iOrd = iOrd;
	}

	public String getcCli() {
		return cCli;
	}

	public void setcCli(String cCli) {
		this.cCli = cCli;
	}

	public int getiDE() {
		return iDE;
	}

	public void setiDE(int iDE) {
		this.iDE = iDE;
	}

	public String getcDias() {
		return cDias;
	}

	public void setcDias(String cDias) {
		this.cDias = cDias;
	}

	public String getcFreq() {
		return cFreq;
	}

	public void setcFreq(String cFreq) {
		this.cFreq = cFreq;
	}

	public String getcDiaSem() {
		return cDiaSem;
	}

	public void setcDiaSem(String cDiaSem) {
		this.cDiaSem = cDiaSem;
	}

	public void setcTurno(String cTurno) {
		this.cTurno = cTurno;
	}

	public String getcSWVis() {
		return cSWVis;
	}

	public void setcSWVis(String cSWVis) {
		this.cSWVis = cSWVis;
	}

	public String getcNomF() {
		return cNomF;
	}

	public void setcNomF(String cNomF) {
		this.cNomF = cNomF;
	}

	public String getcNomC() {
		return cNomC;
	}

	public void setcNomC(String cNomC) {
		this.cNomC = cNomC;
	}

	public String getcNomInc() {
		return cNomInc;
	}

	public void setcNomInc(String cNomInc) {
		this.cNomInc = cNomInc;
	}

	public String getcDir() {
		return cDir;
	}

	public void setcDir(String cDir) {
		this.cDir = cDir;
	}

	public String getcPob() {
		return cPob;
	}

	public void setcPob(String cPob) {
		this.cPob = cPob;
	}
}
