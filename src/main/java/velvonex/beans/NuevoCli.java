/*
 * Carries one client record as an immutable value: the constructor assigns all thirty-five fields
 * in declaration order, and each field has a getter named after it, with no setters. To add a
 * column, a maintainer must extend the field list, the parameter list, the assignments and the
 * getters together, keeping the same position in each.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * New client or change of a client's data (NUEVOCLI), as listed.
 */
public class NuevoCli implements Serializable {
	private static final long serialVersionUID = 1L;
	private long iNCli_Ind;
	private String cNCliPed;
	/**
	 * cNCliCod with iNCliDE, and cNCliCodBaja with iNCliDEBaja further down, are two
	 * String-and-int pairs stored independently; nothing here checks that either pair is filled in
	 * or consistent.
	 */
	private String cNCliCod;
	private int iNCliDE;
	private String cNCliNomFis;
	private String cNCliNomCom;
	private String cNCliPers;
	/**
	 * cNCliCif, cNCliCodPos, cNCliTf1 and cNCliEmail are plain Strings with no format or length
	 * check, so any text the caller passes is kept.
	 */
	private String cNCliCif;
	private String cNCliSig;
	private String cNCliNum;
	private String cNCliDom;
	private String cNCliCodPos;
	private String cNCliPob;
	private String cNCliProv;
	private String cNCliTf1;
	private String cNCliEmail;
	private int iNCliRegFis;
	private int iNCliTarifa;
	private int iNCliTipoFac;
	private int iNCliEstable;
	private int iNCliRutMov;
	/**
	 * Both are Strings stored verbatim; this class does not parse them.
	 */
	private String cNCliDias;
	private String cNCliFreq;
	/**
	 * Coordinates are floats. Between 32 and 64 a float steps by 2^-18, about 0.0000038, so a
	 * value with more decimals is rounded to that grid when it is converted to float.
	 */
	private float dNCliGPSLatEnt;
	private float dNCliGPSLonEnt;
	/**
	 * cNCliMAper, cNCliMCier, cNCliTAper and cNCliTCier are Strings with no time parsing, so
	 * whoever builds the object sets their format.
	 */
	private String cNCliMAper;
	private String cNCliMCier;
	private String cNCliTAper;
	private String cNCliTCier;
	private String cNCliMotivo;
	private String cNCliCodBaja;
	private int iNCliDEBaja;
	private String cNCliCheck;
	/**
	 * Named with a c prefix but declared int, and its getter getcNCliAge returns that int.
	 */
	private int cNCliAge;
	private int iNCliForPago;

	/**
	 * Thirty-five positional parameters, including twelve consecutive Strings from cNCliNomFis to
	 * cNCliEmail. Swapping two of them compiles and stores each value in the wrong field.
	 */
	public NuevoCli(long iNCli_Ind, String cNCliPed, String cNCliCod, int iNCliDE,
			String cNCliNomFis, String cNCliNomCom, String cNCliPers, String cNCliCif,
			String cNCliSig, String cNCliNum, String cNCliDom, String cNCliCodPos, String cNCliPob,
			String cNCliProv, String cNCliTf1, String cNCliEmail, int iNCliRegFis, int iNCliTarifa,
			int iNCliTipoFac, int iNCliEstable, int iNCliRutMov, String cNCliDias, String cNCliFreq,
			float dNCliGPSLatEnt, float dNCliGPSLonEnt, String cNCliMAper, String cNCliMCier,
			String cNCliTAper, String cNCliTCier, String cNCliMotivo, String cNCliCodBaja,
			int iNCliDEBaja, String cNCliCheck, int cNCliAge, int iNCliForPago) {
		this.iNCli_Ind = iNCli_Ind;
		this.cNCliPed = cNCliPed;
		this.cNCliCod = cNCliCod;
		this.iNCliDE = iNCliDE;
		this.cNCliNomFis = cNCliNomFis;
		this.cNCliNomCom = cNCliNomCom;
		this.cNCliPers = cNCliPers;
		this.cNCliCif = cNCliCif;
		this.cNCliSig = cNCliSig;
		this.cNCliNum = cNCliNum;
		this.cNCliDom = cNCliDom;
		this.cNCliCodPos = cNCliCodPos;
		this.cNCliPob = cNCliPob;
		this.cNCliProv = cNCliProv;
		this.cNCliTf1 = cNCliTf1;
		this.cNCliEmail = cNCliEmail;
		this.iNCliRegFis = iNCliRegFis;
		this.iNCliTarifa = iNCliTarifa;
		this.iNCliTipoFac = iNCliTipoFac;
		this.iNCliEstable = iNCliEstable;
		this.iNCliRutMov = iNCliRutMov;
		this.cNCliDias = cNCliDias;
		this.cNCliFreq = cNCliFreq;
		this.dNCliGPSLatEnt = dNCliGPSLatEnt;
		this.dNCliGPSLonEnt = dNCliGPSLonEnt;
		this.cNCliMAper = cNCliMAper;
		this.cNCliMCier = cNCliMCier;
		this.cNCliTAper = cNCliTAper;
		this.cNCliTCier = cNCliTCier;
		this.cNCliMotivo = cNCliMotivo;
		this.cNCliCodBaja = cNCliCodBaja;
		this.iNCliDEBaja = iNCliDEBaja;
		this.cNCliCheck = cNCliCheck;
		this.cNCliAge = cNCliAge;
		this.iNCliForPago = iNCliForPago;
	}

	public long getiNCli_Ind() {
		return iNCli_Ind;
	}

	public String getcNCliPed() {
		return cNCliPed;
	}

	public String getcNCliCod() {
		return cNCliCod;
	}

	public int getiNCliDE() {
		return iNCliDE;
	}

	public String getcNCliNomFis() {
		return cNCliNomFis;
	}

	public String getcNCliNomCom() {
		return cNCliNomCom;
	}

	public String getcNCliPers() {
		return cNCliPers;
	}

	public String getcNCliCif() {
		return cNCliCif;
	}

	public String getcNCliSig() {
		return cNCliSig;
	}

	public String getcNCliNum() {
		return cNCliNum;
	}

	public String getcNCliDom() {
		return cNCliDom;
	}

	public String getcNCliCodPos() {
		return cNCliCodPos;
	}

	public String getcNCliPob() {
		return cNCliPob;
	}

	public String getcNCliProv() {
		return cNCliProv;
	}

	public String getcNCliTf1() {
		return cNCliTf1;
	}

	public String getcNCliEmail() {
		return cNCliEmail;
	}

	public int getiNCliRegFis() {
		return iNCliRegFis;
	}

	public int getiNCliTarifa() {
		return iNCliTarifa;
	}

	public int getiNCliTipoFac() {
		return iNCliTipoFac;
	}

	public int getiNCliEstable() {
		return iNCliEstable;
	}

	public int getiNCliRutMov() {
		return iNCliRutMov;
	}

	public String getcNCliDias() {
		return cNCliDias;
	}

	public String getcNCliFreq() {
		return cNCliFreq;
	}

	public float getdNCliGPSLatEnt() {
		return dNCliGPSLatEnt;
	}

	public float getdNCliGPSLonEnt() {
		return dNCliGPSLonEnt;
	}

	public String getcNCliMAper() {
		return cNCliMAper;
	}

	public String getcNCliMCier() {
		return cNCliMCier;
	}

	public String getcNCliTAper() {
		return cNCliTAper;
	}

	public String getcNCliTCier() {
		return cNCliTCier;
	}

	public String getcNCliMotivo() {
		return cNCliMotivo;
	}

	public String getcNCliCodBaja() {
		return cNCliCodBaja;
	}

	public int getiNCliDEBaja() {
		return iNCliDEBaja;
	}

	public String getcNCliCheck() {
		return cNCliCheck;
	}

	public int getcNCliAge() {
		return cNCliAge;
	}

	public int getiNCliForPago() {
		return iNCliForPago;
	}
}
