/*
 * Immutable suggested-article entry with a long row number, an article code, an int iPress, a name
 * and an image String, all set by the constructor and read through getters.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * Suggested article for the client.
 */
public class Sugeridos implements Serializable {
	private static final long serialVersionUID = 1L;
	private long _id;
	private String cArt;
	private int iPress;
	private String cNom;
	/**
	 * A plain String kept as passed, with no check on its content, so the caller decides what an
	 * absent image looks like, null included.
	 */
	private String cImagen;

	public Sugeridos(long _id, String cArt, int iPress, String cNom, String cImagen) {
		this._id = _id;
		this.cArt = cArt;
		this.iPress = iPress;
		this.cNom = cNom;
		this.cImagen = cImagen;
	}

	public long get_id() {
		return _id;
	}

	public String getcArt() {
		return cArt;
	}

	public int getiPress() {
		return iPress;
	}

	public String getcNom() {
		return cNom;
	}

	public String getcImagen() {
		return cImagen;
	}
}
