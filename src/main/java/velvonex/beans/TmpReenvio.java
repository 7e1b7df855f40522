/*
 * Holds one resend-list row as an immutable serializable value. The document identity and totals
 * sit beside a collection group and an invoice group. The 18 constructor arguments fill every
 * field except id, and getters return them unchanged.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * One document or collection of a file to send again, as listed.
 */
public class TmpReenvio implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * id is not a constructor argument and is never assigned in this class, so getId returns 0 for
	 * every instance built here.
	 */
	private long id;
	private String cPedido;
	private int iEje;
	private String cSerie;
	private int iCentro;
	private int iTermi;
	private float dNumero;
	private String cCliente;
	private int iDE;
	private String cNomFis;
	private String cNomCom;
	private float dTotal;
	/**
	 * The collection fields (cCobDocum to dCobEfectivo) and the two dFac amounts sit beside the
	 * document fields on the same row. The class does not require either group to be filled;
	 * unused ones hold whatever the caller passes.
	 */
	private String cCobDocum;
	private String cCobNomFis;
	private float dCobTotal;
	private float dCobCobrado;
	private float dCobEfectivo;
	private float dFacCobrado;
	private float dFacEfectivo;

	/**
	 * Positional, with long runs of same-typed arguments: five floats at the end, plus ints and
	 * Strings interleaved earlier. A swapped pair compiles and puts amounts in the wrong column.
	 */
	public TmpReenvio(String cPedido, int iEje, String cSerie, int iCentro, int iTermi,
			float dNumero, String cCliente, int iDE, String cNomFis, String cNomCom, float dTotal,
			String cCobDocum, String cCobNomFis, float dCobTotal, float dCobCobrado,
			float dCobEfectivo, float dFacCobrado, float dFacEfectivo) {
		super();
		this.cPedido = cPedido;
		this.iEje = iEje;
		this.cSerie = cSerie;
		this.iCentro = iCentro;
		this.iTermi = iTermi;
		this.dNumero = dNumero;
		this.cCliente = cCliente;
		this.iDE = iDE;
		this.cNomFis = cNomFis;
		this.cNomCom = cNomCom;
		this.dTotal = dTotal;
		this.cCobDocum = cCobDocum;
		this.cCobNomFis = cCobNomFis;
		this.dCobTotal = dCobTotal;
		this.dCobCobrado = dCobCobrado;
		this.dCobEfectivo = dCobEfectivo;
		this.dFacCobrado = dFacCobrado;
		this.dFacEfectivo = dFacEfectivo;
	}

	public long getId() {
		return id;
	}

	public String getcPedido() {
		return cPedido;
	}

	public int getiEje() {
		return iEje;
	}

	public String getcSerie() {
		return cSerie;
	}

	public int getiCentro() {
		return iCentro;
	}

	public int getiTermi() {
		return iTermi;
	}

	public float getdNumero() {
		return dNumero;
	}

	public String getcCliente() {
		return cCliente;
	}

	public int getiDE() {
		return iDE;
	}

	public String getcNomFis() {
		return cNomFis;
	}

	public String getcNomCom() {
		return cNomCom;
	}

	public float getdTotal() {
		return dTotal;
	}

	public String getcCobDocum() {
		return cCobDocum;
	}

	public String getcCobNomFis() {
		return cCobNomFis;
	}

	public float getdCobTotal() {
		return dCobTotal;
	}

	public float getdCobCobrado() {
		return dCobCobrado;
	}

	public float getdCobEfectivo() {
		return dCobEfectivo;
	}

	public float getdFacCobrado() {
		return dFacCobrado;
	}

	public float getdFacEfectivo() {
		return dFacEfectivo;
	}
}
