/*
 * Immutable entry of the day's visiting list: the eleven-argument constructor sets every field
 * once and each field has a plain getter, with no setters. iOrdDiaRuta, iOrdDiaOrden,
 * iOrdDiaDirEnvio and iBaja are ints, and the rest are Strings kept as passed.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * Client in the day's visiting order (ORDENDIA) with its names and address.
 */
public class OrdenDia implements Serializable {
	private static final long serialVersionUID = 1L;
	private int iOrdDiaRuta;
	private String cOrdDiaDia;
	private int iOrdDiaOrden;
	private String cOrdDiaCliente;
	private int iOrdDiaDirEnvio;
	private String cNomFis;
	private String cNomCom;
	private String cSigla;
	private String cDireccion;
	private String cFreq;
	/**
	 * An int rather than a boolean, so any int value is kept, not just 0 or 1.
	 */
	private int iBaja;

	/**
	 * The positional parameters include six adjacent Strings from cNomFis to cFreq; putting two of
	 * them in the wrong order still compiles.
	 */
	public OrdenDia(int iOrdDiaRuta, String cOrdDiaDia, int iOrdDiaOrden, String cOrdDiaCliente,
			int iOrdDiaDirEnvio, String cNomFis, String cNomCom, String cSigla, String cDireccion,
			String cFreq, int iBaja) {
		this.iOrdDiaRuta = iOrdDiaRuta;
		this.cOrdDiaDia = cOrdDiaDia;
		this.iOrdDiaOrden = iOrdDiaOrden;
		this.cOrdDiaCliente = cOrdDiaCliente;
		this.iOrdDiaDirEnvio = iOrdDiaDirEnvio;
		this.cNomFis = cNomFis;
		this.cNomCom = cNomCom;
		this.cSigla = cSigla;
		this.cDireccion = cDireccion;
		this.cFreq = cFreq;
		this.iBaja = iBaja;
	}

	public int getiOrdDiaRuta() {
		return iOrdDiaRuta;
	}

	public String getcOrdDiaDia() {
		return cOrdDiaDia;
	}

	public int getiOrdDiaOrden() {
		return iOrdDiaOrden;
	}

	public String getcOrdDiaCliente() {
		return cOrdDiaCliente;
	}

	public int getiOrdDiaDirEnvio() {
		return iOrdDiaDirEnvio;
	}

	public String getcNomFis() {
		return cNomFis;
	}

	public String getcNomCom() {
		return cNomCom;
	}

	public String getcSigla() {
		return cSigla;
	}

	public String getcDireccion() {
		return cDireccion;
	}

	public String getcFreq() {
		return cFreq;
	}

	public int getiBaja() {
		return iBaja;
	}
}
