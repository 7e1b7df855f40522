/*
 * Pairs an int division code with its name; both fields are private and set only by the
 * constructor.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * Division (DIVISIONES): code and name.
 */
public class Divisiones implements Serializable {
	private static final long serialVersionUID = 1L;
	private int iCod;
	private String cNom;

	public Divisiones(int iCod, String cNom) {
		this.iCod = iCod;
		this.cNom = cNom;
	}
}
