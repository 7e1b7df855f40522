/*
 * Keeps one detail row of the expiry statistics as fixed values: an index, the lot, two dates, a
 * text and the float sum dACSumaACD. The dates are Strings and are never parsed, so sorting by
 * them is by text; there are no setters.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * Detail row of the expiry statistics: lot, document and expiry dates, text and sum.
 */
public class Est2Det implements Serializable {
	/**
	 * Serialization version number; keep it unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private long iInd;
	private String cLote;
	private String cFechaDoc;
	private String cFechaCad;
	private String cTexto;
	private float dACSumaACD;

	public Est2Det(long iInd, String cLote, String cFechaDoc, String cFechaCad, String cTexto,
			float dACSumaACD) {
		this.iInd = iInd;
		this.cLote = cLote;
		this.cFechaDoc = cFechaDoc;
		this.cFechaCad = cFechaCad;
		this.cTexto = cTexto;
		this.dACSumaACD = dACSumaACD;
	}

	public long getInd() {
		return iInd;
	}

	public String getLote() {
		return cLote;
	}

	public String getFechaDoc() {
		return cFechaDoc;
	}

	public String getFechaCad() {
		return cFechaCad;
	}

	public String getTexto() {
		return cTexto;
	}

	public float getACSumaACD() {
		return dACSumaACD;
	}
}
