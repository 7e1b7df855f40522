/*
 * Immutable subfamily entry with its own code, a family code and a name, all set by the
 * constructor.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * Subfamily (SUBFAMILIAS) of a family.
 */
public class Subfamilia implements Serializable {
	private static final long serialVersionUID = 1L;
	private int fiSSubfCod;
	/**
	 * A plain int; nothing here checks it against any Familias code.
	 */
	private int fiSFamCod;
	private String fcSFNom;

	public Subfamilia(int fiSSubfCod, int fiSFamCod, String fcSFNom) {
		this.fiSSubfCod = fiSSubfCod;
		this.fiSFamCod = fiSFamCod;
		this.fcSFNom = fcSFNom;
	}

	public int getFiSSubfCod() {
		return fiSSubfCod;
	}

	public String getFcSFNom() {
		return fcSFNom;
	}
}
