/*
 * Holds five values (an index, a type, a class, a code and an int named iVClaMas) that the only
 * constructor sets together and plain accessors then read or change. Unlike the other beans, it is
 * not Serializable and has no no-argument constructor.
 */
package velvonex.beans;

public class VinClases {
	
	private int iVClaInd;
	private String cVClaTipo;
	private String cVClaClase;
	private String cVClaCodigo;
	private int iVClaMas;
	
	/**
	 * Every field must be supplied at creation; strings are kept as given, null included.
	 */
	public VinClases(int iVClaInd, String cVClaTipo, String cVClaClase, String cVClaCodigo, int iVClaMas) {

		this.iVClaInd = iVClaInd;
		this.cVClaTipo = cVClaTipo;
		this.cVClaClase = cVClaClase;
		this.cVClaCodigo = cVClaCodigo;
		this.iVClaMas = iVClaMas;

	}

	public int getiVClaInd() {
		return iVClaInd;
	}

	public void setiVClaInd(int iVClaInd) {
		this.iVClaInd = iVClaInd;
	}

	public String getcVClaTipo() {
		return cVClaTipo;
	}

	public void setcVClaTipo(String cVClaTipo) {
		this.cVClaTipo = cVClaTipo;
	}

	public String getcVClaClase() {
		return cVClaClase;
	}

	public void setcVClaClase(String cVClaClase) {
		this.cVClaClase = cVClaClase;
	}

	public String getcVClaCodigo() {
		return cVClaCodigo;
	}

	public void setcVClaCodigo(String cVClaCodigo) {
		this.cVClaCodigo = cVClaCodigo;
	}

	public int getiVClaMas() {
		return iVClaMas;
	}

	public void setiVClaMas(int iVClaMas) {
		this.iVClaMas = iVClaMas;
	}

}
