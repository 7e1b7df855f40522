/*
 * Keeps one web note exactly as its constructor received it; there are only getters, so every
 * field is fixed afterwards. The date is a String and is never parsed, so any sorting or
 * comparison by date works on the text.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * Web note (WEBNOTAS) as listed: register, user, date, client and text.
 */
public class AvisosWeb implements Serializable {
	/**
	 * Serialization version number; changing it breaks reading of instances serialized earlier.
	 */
	private static final long serialVersionUID = 1L;
	private int iInd;
	private String cUsu;
	private String cFecha;
	private String cCod;
	private int iDE;
	private String cNomFis;
	private String cTexto;

	public AvisosWeb(int iInd, String cUsu, String cFecha, String cCod, int iDE, String cNomFis,
			String cTexto) {
		this.iInd = iInd;
		this.cUsu = cUsu;
		this.cFecha = cFecha;
		this.cCod = cCod;
		this.iDE = iDE;
		this.cNomFis = cNomFis;
		this.cTexto = cTexto;
	}

	public int getInd() {
		return iInd;
	}

	public String getUsu() {
		return cUsu;
	}

	public String getFecha() {
		return cFecha;
	}

	public String getCod() {
		return cCod;
	}

	public int getDE() {
		return iDE;
	}

	public String getNomFis() {
		return cNomFis;
	}

	public String getTexto() {
		return cTexto;
	}
}
