/*
 * Immutable record of one incident or expense entry: the constructor sets its nine fields and
 * getters return them, with no setters and no validation.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * One day incident or expense: a row of INCDAY.
 */
public class IncDay implements Serializable{

	private static final long serialVersionUID = 1L;
	private int iOrd;
	private int iInci;
	private String cDes;
	private String cSigno;
	/**
	 * Both amounts are floats taken as given; nothing here combines them with cSigno or checks
	 * their sign.
	 */
	private float dPagado;
	private float dEfec;
	/**
	 * Date and time stay Strings in whatever format the caller used.
	 */
	private String cFecha;
	private String cHora;
	private int iAge;

	public IncDay(int iOrd, int iInci, String cDes, String cSigno, float dPagado, float dEfec,
			String cFecha, String cHora, int iAge) {
		super();
		this.iOrd = iOrd;
		this.iInci = iInci;
		this.cDes = cDes;
		this.cSigno = cSigno;
		this.dPagado = dPagado;
		this.dEfec = dEfec;
		this.cFecha = cFecha;
		this.cHora = cHora;
		this.iAge = iAge;
	}

	public int getiOrd() {
		return iOrd;
	}

	public int getiInci() {
		return iInci;
	}

	public String getcDes() {
		return cDes;
	}

	public String getcSigno() {
		return cSigno;
	}

	public float getdPagado() {
		return dPagado;
	}

	public float getdEfec() {
		return dEfec;
	}

	public String getcFecha() {
		return cFecha;
	}

	public String getcHora() {
		return cHora;
	}

	public int getiAge() {
		return iAge;
	}
}
