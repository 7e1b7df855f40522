/*
 * Keeps one delivery address with its e-mail and two phones. All of them are Strings set once by
 * the constructor and read back through getters. Because the street number and postal code are
 * text, leading zeros such as those in "08001" are preserved.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * Delivery address of a client (ENTREGA).
 */
public class Entrega implements Serializable {
	/**
	 * Serialization version number; keep it fixed so serialized addresses stay readable.
	 */
	private static final long serialVersionUID = 1L;
	private String cSigla;
	private String cDomicilio;
	private String cNumero;
	private String cPobla;
	private String cCodPos;
	private String cEmail;
	private String cTlf1;
	private String cTlf2;

	public Entrega(String cSigla, String cDomicilio, String cNumero, String cPobla, String cCodPos,
			String cEmail, String cTlf1, String cTlf2) {
		this.cSigla = cSigla;
		this.cDomicilio = cDomicilio;
		this.cNumero = cNumero;
		this.cPobla = cPobla;
		this.cCodPos = cCodPos;
		this.cEmail = cEmail;
		this.cTlf1 = cTlf1;
		this.cTlf2 = cTlf2;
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

	public String getPobla() {
		return cPobla;
	}

	public String getCodPos() {
		return cCodPos;
	}

	public String getEmail() {
		return cEmail;
	}

	public String getTlf1() {
		return cTlf1;
	}

	public String getTlf2() {
		return cTlf2;
	}
}
