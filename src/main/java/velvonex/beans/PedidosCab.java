/*
 * Immutable header entry: the eighteen-argument constructor sets each field once and getters
 * return them, with no setters. It holds both a client code with its int iDE and a supplier code,
 * plus iTipoCli, all stored as passed. Nothing here chooses between the client and supplier fields
 * or checks that only one of them is filled.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * Document header (PEDIDOSCAB) as listed, with the client's or supplier's names.
 */
public class PedidosCab implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Row number as a long, read through get_id.
	 */
	private long _id;
	private String cPedido;
	private int iEje;
	private String cSerie;
	private int iCentro;
	private int iTermi;
	/**
	 * The document number is a float, which holds every whole number exactly only up to
	 * 16,777,216; for example, 16,777,217 is stored as 16,777,216.
	 */
	private float dNumero;
	private String cCliente;
	private int iDE;
	private String cDos;
	private String cDocDoc;
	private String cTipoDoc;
	private String cPenTRZ;
	private String cNomFis;
	private String cNomCom;
	private String cProveedor;
	private int iTipoCli;
	private String cDirEnt;

	public PedidosCab(long _id, String cPedido, int iEje, String cSerie, int iCentro, int iTermi,
			float dNumero, String cCliente, int iDE, String cDos, String cDocDoc, String cTipoDoc,
			String cPenTRZ, String cNomFis, String cNomCom, String cProveedor, int iTipoCli,
			String cDirEnt) {
		this._id = _id;
		this.cPedido = cPedido;
		this.iEje = iEje;
		this.cSerie = cSerie;
		this.iCentro = iCentro;
		this.iTermi = iTermi;
		this.dNumero = dNumero;
		this.cCliente = cCliente;
		this.iDE = iDE;
		this.cDos = cDos;
		this.cDocDoc = cDocDoc;
		this.cTipoDoc = cTipoDoc;
		this.cPenTRZ = cPenTRZ;
		this.cNomFis = cNomFis;
		this.cNomCom = cNomCom;
		this.cProveedor = cProveedor;
		this.iTipoCli = iTipoCli;
		this.cDirEnt = cDirEnt;
	}

	public long get_id() {
		return _id;
	}

	public String getPedido() {
		return cPedido;
	}

	public int getEje() {
		return iEje;
	}

	public String getSerie() {
		return cSerie;
	}

	public int getCentro() {
		return iCentro;
	}

	public int getTermi() {
		return iTermi;
	}

	public float getNumero() {
		return dNumero;
	}

	public String getCliente() {
		return cCliente;
	}

	public int getDE() {
		return iDE;
	}

	public String getDos() {
		return cDos;
	}

	public String getDocDoc() {
		return cDocDoc;
	}

	public String getTipoDoc() {
		return cTipoDoc;
	}

	public String getPenTRZ() {
		return cPenTRZ;
	}

	public String getNomFis() {
		return cNomFis;
	}

	public String getNomCom() {
		return cNomCom;
	}

	public String getProveedor() {
		return cProveedor;
	}

	public int getTipoCli() {
		return iTipoCli;
	}

	/**
	 * Unlike the other getters here, this one keeps the field's c prefix.
	 */
	public String getcDirEnt() {
		return cDirEnt;
	}
}
