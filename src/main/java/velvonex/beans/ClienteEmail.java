/*
 * Pairs a client's identity fields with one e-mail address. Everything is set once by the
 * constructor and read through getters only, so an instance cannot change after it is built.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * Client with an e-mail address (CLIMAIL joined to CLIENTES).
 */
public class ClienteEmail implements Serializable {
	/**
	 * Serialization version number; keep it fixed so serialized instances remain readable.
	 */
	private static final long serialVersionUID = 1L;
	private long _id;
	private String cCodigo;
	private int iDE;
	private String cNomFis;
	private String cNomCom;
	private String cPersona;
	private String cCif;
	private String cEmail;

	public ClienteEmail(long _id, String cCodigo, int iDE, String cNomFis, String cNomCom,
			String cPersona, String cCif, String cEmail) {
		this._id = _id;
		this.cCodigo = cCodigo;
		this.iDE = iDE;
		this.cNomFis = cNomFis;
		this.cNomCom = cNomCom;
		this.cPersona = cPersona;
		this.cCif = cCif;
		this.cEmail = cEmail;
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

	public String getCif() {
		return cCif;
	}

	/**
	 * Returns the address exactly as stored; the class does not check its format.
	 */
	public String getEmail() {
		return cEmail;
	}
}
