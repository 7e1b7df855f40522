/*
 * Holds one reload header row as an immutable serializable value: number, date text, two int
 * warehouse fields and state text.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * A reload (transfer) header: a row of TRASCAB.
 */
public class TrasCab implements Serializable{

	private static final long serialVersionUID = 1L;
	private int iNum;
	private String cFecha;
	private int iAlmaO;
	private int iAlmaD;
	private String cEstado;

	/**
	 * The two int arguments iAlmaO and iAlmaD are adjacent, so passing them in the wrong order
	 * compiles unnoticed.
	 */
	public TrasCab(int iNum, String cFecha, int iAlmaO, int iAlmaD, String cEstado) {
		super();
		this.iNum = iNum;
		this.cFecha = cFecha;
		this.iAlmaO = iAlmaO;
		this.iAlmaD = iAlmaD;
		this.cEstado = cEstado;
	}
}
