/*
 * Keeps one line of a promotional grouping as a value object: the constructor fills all thirteen
 * fields, and the getters return them unchanged. dCantidad is the only field that can change after
 * construction, through setdCantidad, so a screen can adjust the offered quantity on the same
 * instance. The mandatory quantity dCantObli keeps its constructor value throughout.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * Line of a promotional grouping: the article or grouping it offers, its quantities and its image.
 */
public class AgruPromLin implements Serializable {
	/**
	 * Serialization version number; keep it unchanged so instances serialized before a change can
	 * still be read back.
	 */
	private static final long serialVersionUID = 1L;
	private long iID;
	private int iLinea;
	private int iSubLin;
	private String cCodigo;
	private String cDescripcion;
	private String cAgrupacion;
	private String cTipoCod;
	private String cTipoLinea;
	private String cTipoCant;
	private float dCantidad;
	private float dCantObli;
	private int iMas;
	private String cImg;

	public AgruPromLin(long iID, int iLinea, int iSubLin, String cCodigo, String cDescripcion,
			String cAgrupacion, String cTipoCod, String cTipoLinea, String cTipoCant,
			float dCantidad, float dCantObli, int iMas, String cImg) {
		this.iID = iID;
		this.iLinea = iLinea;
		this.iSubLin = iSubLin;
		this.cCodigo = cCodigo;
		this.cDescripcion = cDescripcion;
		this.cAgrupacion = cAgrupacion;
		this.cTipoCod = cTipoCod;
		this.cTipoLinea = cTipoLinea;
		this.cTipoCant = cTipoCant;
		this.dCantidad = dCantidad;
		this.dCantObli = dCantObli;
		this.iMas = iMas;
		this.cImg = cImg;
	}

	public long getiID() {
		return iID;
	}

	public int getiLinea() {
		return iLinea;
	}

	public int getiSubLin() {
		return iSubLin;
	}

	public String getcCodigo() {
		return cCodigo;
	}

	public String getcDescripcion() {
		return cDescripcion;
	}

	public String getcAgrupacion() {
		return cAgrupacion;
	}

	public String getcTipoCod() {
		return cTipoCod;
	}

	public String getcTipoLinea() {
		return cTipoLinea;
	}

	public String getcTipoCant() {
		return cTipoCant;
	}

	public float getdCantidad() {
		return dCantidad;
	}

	/**
	 * Only setter in the class; it overwrites the quantity without any check, so zero or negative
	 * values are stored as given.
	 */
	public void setdCantidad(float dCantidad) {
		this.dCantidad = dCantidad;
	}

	/**
	 * There is no setter for dCantObli, so it keeps its constructor value even after setdCantidad
	 * changes dCantidad.
	 */
	public float getdCantObli() {
		return dCantObli;
	}

	public int getiMas() {
		return iMas;
	}

	public String getcImg() {
		return cImg;
	}
}
