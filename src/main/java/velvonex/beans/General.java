/*
 * Carries the company-wide settings as an immutable value: the single constructor assigns all
 * thirty fields once, there are no setters, and each getter returns its field unchanged. Callers
 * must pass the values in the constructor's exact positional order, because no field is checked,
 * parsed or defaulted here.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * Company parameters (GENERAL row 1): agent, decimals, flag strings read by position, visit state,
 * default groupings, working date and the next visit.
 */
public class General implements Serializable {
	/**
	 * Fixed at 1, so Java serialization accepts stored instances after the field list changes: a
	 * removed field is dropped and an added one comes back at its default value.
	 */
	private static final long serialVersionUID = 1L;
	private int iAge;
	/**
	 * The four decimal counts are plain ints with no range check, so a negative or very large
	 * value is stored as given.
	 */
	private int iDeciCan;
	private int iDeciPre;
	private int iDeciDto;
	private int iDeciPV;
	private String cPlus;
	private String cVarios;
	private String cVar2;
	private String cRutero;
	private String cManual;
	private String cVisita;
	private String cYaCli;
	private int iYaDE;
	private int iAgAlm;
	private int iAgBas;
	private int iAgLog;
	private int iAgCom;
	private int iAgCsm;
	private String cFecWork;
	private String cFun;
	/**
	 * Although its name starts with d, this field is a float, not a double.
	 */
	private float dMaxEfe;
	private int iRegi;
	private int iEje;
	private String cSelCli;
	private String cTrzObli;
	private String cTrzPedi;
	private int iPosRuta;
	private int iPosOrden;
	private int iPosDia;
	private int iPosInd;

	/**
	 * Thirty positional parameters, many of the same type. Swapping two ints or two Strings, for
	 * example iDeciCan and iDeciPre, still compiles and silently stores each value in the other's
	 * field.
	 */
	public General(int iAge, int iDeciCan, int iDeciPre, int iDeciDto, int iDeciPV, String cPlus,
			String cVarios, String cVar2, String cRutero, String cManual, String cVisita,
			String cYaCli, int iYaDE, int iAgAlm, int iAgBas, int iAgLog, int iAgCom, int iAgCsm,
			String cFecWork, String cFun, float dMaxEfe, int iRegi, int iEje, String cSelCli,
			String cTrzObli, String cTrzPedi, int iPosRuta, int iPosOrden, int iPosDia,
			int iPosInd) {
		this.iAge = iAge;
		this.iDeciCan = iDeciCan;
		this.iDeciPre = iDeciPre;
		this.iDeciDto = iDeciDto;
		this.iDeciPV = iDeciPV;
		this.cPlus = cPlus;
		this.cVarios = cVarios;
		this.cVar2 = cVar2;
		this.cRutero = cRutero;
		this.cManual = cManual;
		this.cVisita = cVisita;
		this.cYaCli = cYaCli;
		this.iYaDE = iYaDE;
		this.iAgAlm = iAgAlm;
		this.iAgBas = iAgBas;
		this.iAgLog = iAgLog;
		this.iAgCom = iAgCom;
		this.iAgCsm = iAgCsm;
		this.cFecWork = cFecWork;
		this.cFun = cFun;
		this.dMaxEfe = dMaxEfe;
		this.iRegi = iRegi;
		this.iEje = iEje;
		this.cSelCli = cSelCli;
		this.cTrzObli = cTrzObli;
		this.cTrzPedi = cTrzPedi;
		this.iPosRuta = iPosRuta;
		this.iPosOrden = iPosOrden;
		this.iPosDia = iPosDia;
		this.iPosInd = iPosInd;
	}

	public int getAge() {
		return iAge;
	}

	public int getDeciCan() {
		return iDeciCan;
	}

	public int getDeciPre() {
		return iDeciPre;
	}

	public int getDeciDto() {
		return iDeciDto;
	}

	public int getDeciPV() {
		return iDeciPV;
	}

	public String getPlus() {
		return cPlus;
	}

	public String getVarios() {
		return cVarios;
	}

	/**
	 * Unlike the other getters, this name keeps the field's c prefix.
	 */
	public String getcVar2() {
		return cVar2;
	}

	public String getRutero() {
		return cRutero;
	}

	public String getManual() {
		return cManual;
	}

	public String getVisita() {
		return cVisita;
	}

	public String getYaCli() {
		return cYaCli;
	}

	public int getYaDE() {
		return iYaDE;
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

	/**
	 * Stored as a String with no date parsing, so its format is whatever the caller supplied.
	 */
	public String getFecWork() {
		return cFecWork;
	}

	public String getFun() {
		return cFun;
	}

	public float getMaxEfe() {
		return dMaxEfe;
	}

	public int getRegi() {
		return iRegi;
	}

	public int getEje() {
		return iEje;
	}

	public String getSelCli() {
		return cSelCli;
	}

	public String getTrzObli() {
		return cTrzObli;
	}

	public String getTrzPedi() {
		return cTrzPedi;
	}

	public int getPosRuta() {
		return iPosRuta;
	}

	public int getPosOrden() {
		return iPosOrden;
	}

	public int getPosDia() {
		return iPosDia;
	}

	public int getPosInd() {
		return iPosInd;
	}
}
