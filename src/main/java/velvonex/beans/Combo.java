/*
 * Pairs a code with a display name, both kept as Strings and fixed once constructed, so codes
 * compare as text.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * Code and name of a spinner entry.
 */
public class Combo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cCod;
	private String cNom;

	public Combo(String cCod, String cNom) {
		this.cCod = cCod;
		this.cNom = cNom;
	}

	public String getCod() {
		return cCod;
	}

	public String getNom() {
		return cNom;
	}
}
