/*
 * Carries a client's record as one object, filled by a 27-argument constructor and exposed only
 * through getters, so nothing changes it after construction. The arguments are positional and most
 * of them are Strings. Swapping two adjacent ones, for example cPoblacion and cProvincia, still
 * compiles but silently stores each value in the other's field. Callers must therefore follow the
 * parameter list's exact order.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * Client (CLIENTES): identity, address, delivery GPS, opening hours, phones, the flag string CliSW
 * and the commercial codes.
 */
public class Cliente implements Serializable {
	/**
	 * Serialization version number; keep it unchanged so serialized clients stay readable.
	 */
	private static final long serialVersionUID = 1L;
	private long _id;
	private String cCodigo;
	private int iDE;
	private String cNomFis;
	private String cNomCom;
	private String cPersona;
	private String cCif;
	private String cSigla;
	private String cDomicilio;
	private String cNumero;
	private String cCodPos;
	private String cPoblacion;
	private String cProvincia;
	/**
	 * The delivery coordinates are floats, which hold about seven significant digits. Near 40
	 * degrees the step between representable values is about 0.0000038 degrees, roughly half a
	 * metre, so finer GPS readings are rounded.
	 */
	private float dGPSLatEnt;
	private float dGPSLonEnt;
	/**
	 * The opening and closing times are plain Strings; no time format is checked here, and they
	 * come back exactly as passed in.
	 */
	private String cMAper;
	private String cMCier;
	private String cTAper;
	private String cTCier;
	private String cTelefono1;
	private String cTelefono2;
	private String cCliSW;
	/**
	 * iRegimen, iTarifa, iTipoFac, iEstab and iForPag are plain ints stored without validation, so
	 * 0 or negative values are kept like any other.
	 */
	private int iRegimen;
	private int iTarifa;
	private int iTipoFac;
	private int iEstab;
	private int iForPag;

	public Cliente(long _id, String cCodigo, int iDE, String cNomFis, String cNomCom,
			String cPersona, String cCif, String cSigla, String cDomicilio, String cNumero,
			String cCodPos, String cPoblacion, String cProvincia, float dGPSLatEnt,
			float dGPSLonEnt, String cMAper, String cMCier, String cTAper, String cTCier,
			String cTelefono1, String cTelefono2, String cCliSW, int iRegimen, int iTarifa,
			int iTipoFac, int iEstab, int iForPag) {
		this._id = _id;
		this.cCodigo = cCodigo;
		this.iDE = iDE;
		this.cNomFis = cNomFis;
		this.cNomCom = cNomCom;
		this.cPersona = cPersona;
		this.cCif = cCif;
		this.cSigla = cSigla;
		this.cDomicilio = cDomicilio;
		this.cNumero = cNumero;
		this.cCodPos = cCodPos;
		this.cPoblacion = cPoblacion;
		this.cProvincia = cProvincia;
		this.dGPSLatEnt = dGPSLatEnt;
		this.dGPSLonEnt = dGPSLonEnt;
		this.cMAper = cMAper;
		this.cMCier = cMCier;
		this.cTAper = cTAper;
		this.cTCier = cTCier;
		this.cTelefono1 = cTelefono1;
		this.cTelefono2 = cTelefono2;
		this.cCliSW = cCliSW;
		this.iRegimen = iRegimen;
		this.iTarifa = iTarifa;
		this.iTipoFac = iTipoFac;
		this.iEstab = iEstab;
		this.iForPag = iForPag;
	}

	public long get_id() {
		return _id;
	}

	public String getCodigo() {
		return cCodigo;
	}

	public int getDE() {
		return iDE;
	}

	public String getNomFis() {
		return cNomFis;
	}

	public String getNomCom() {
		return cNomCom;
	}

	public String getPersona() {
		return cPersona;
	}

	public String getCif() {
		return cCif;
	}

	public String getSigla() {
		return cSigla;
	}

	public String getDomicilio() {
		return cDomicilio;
	}

	public String getNumero() {
		return cNumero;
	}

	public String getCodPos() {
		return cCodPos;
	}

	public String getPoblacion() {
		return cPoblacion;
	}

	public String getProvincia() {
		return cProvincia;
	}

	public float getGPSLatEnt() {
		return dGPSLatEnt;
	}

	public float getGPSLonEnt() {
		return dGPSLonEnt;
	}

	public String getcMAper() {
		return cMAper;
	}

	public String getcMCier() {
		return cMCier;
	}

	public String getcTAper() {
		return cTAper;
	}

	public String getcTCier() {
		return cTCier;
	}

	public String getTelefono1() {
		return cTelefono1;
	}

	public String getTelefono2() {
		return cTelefono2;
	}

	public String getCliSW() {
		return cCliSW;
	}

	public int getRegimen() {
		return iRegimen;
	}

	public int getTarifa() {
		return iTarifa;
	}

	public int getTipoFac() {
		return iTipoFac;
	}

	public int getEstab() {
		return iEstab;
	}

	public int getForPag() {
		return iForPag;
	}
}
