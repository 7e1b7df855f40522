/*
 * Carries one article under a client's special conditions: code, iPrese, description, type, two
 * texts, a size and an image reference. The constructor sets every field and the class has no
 * setters, so an instance cannot change once built.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * Article under a client's special conditions, with the two condition texts.
 */
public class ArtiCondi implements Serializable {
	/**
	 * Serialization version number; changing it makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private long _id;
	private String cCodigo;
	private int iPrese;
	private String cDes;
	private String cTipo;
	private String cTexto;
	private String cTexto2;
	private int iTamanio;
	private String cImagen;

	public ArtiCondi(long _id, String cCodigo, int iPrese, String cDes, String cTipo, String cTexto,
			String cTexto2, int iTamanio, String cImagen) {
		this._id = _id;
		this.cCodigo = cCodigo;
		this.iPrese = iPrese;
		this.cDes = cDes;
		this.cTipo = cTipo;
		this.cTexto = cTexto;
		this.cTexto2 = cTexto2;
		this.iTamanio = iTamanio;
		this.cImagen = cImagen;
	}

	public long get_id() {
		return _id;
	}

	public String getCodigo() {
		return cCodigo;
	}

	public int getPrese() {
		return iPrese;
	}

	public String getDes() {
		return cDes;
	}

	public String getcTipo() {
		return cTipo;
	}

	public String getTexto() {
		return cTexto;
	}

	public String getTexto2() {
		return cTexto2;
	}

	public int getTamanio() {
		return iTamanio;
	}

	/**
	 * Returns the image reference exactly as stored; a null passed to the constructor comes back
	 * as null.
	 */
	public String getImagen() {
		return cImagen;
	}
}
