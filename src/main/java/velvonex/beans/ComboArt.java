/*
 * Keeps one barcode match as four Strings fixed at construction. cPress is a String here, while
 * Articulo holds its iPrese as an int, so comparing the two needs a conversion on one side.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * Article of a barcode: code, presentation, description and short description.
 */
public class ComboArt implements Serializable {
	/**
	 * Serialization version number; keep it unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String cCod;
	private String cPress;
	private String cNom;
	private String cNomRes;

	public ComboArt(String cCod, String cPress, String cNom, String cNomRes) {
		this.cCod = cCod;
		this.cPress = cPress;
		this.cNom = cNom;
		this.cNomRes = cNomRes;
	}

	public String getCod() {
		return cCod;
	}

	public String getPress() {
		return cPress;
	}

	public String getNom() {
		return cNom;
	}

	public String getNomRes() {
		return cNomRes;
	}
}
