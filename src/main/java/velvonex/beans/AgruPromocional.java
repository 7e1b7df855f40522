/*
 * Serializable value holder for one AgruPromocional record. All seven fields are set together
 * through the constructor, then read or replaced one at a time through getters and setters that do
 * no checking or conversion.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime computes one from the class shape;
 * adding, removing or retyping a field changes that value.
 */
public class AgruPromocional implements Serializable{
	private int iInd;
	private String cAgrupacion;
	private String cNombre;
	/**
	 * lFecha, cDFecha and cHFecha are kept as the raw strings the caller passes, and nothing here
	 * parses or compares them.
	 */
	private String lFecha;
	private String cDFecha;
	private String cHFecha;
	private float dPExterna;
	
	

	/**
	 * This is the only constructor, and it has no no-argument form, so every instance starts with
	 * all seven values supplied.
	 */
	public AgruPromocional(int iInd, String cAgrupacion, String cNombre,
			String lFecha, String cDFecha, String cHFecha,
			float dPExterna) {
		super();
		this.iInd = iInd;
		this.cAgrupacion = cAgrupacion;
		this.cNombre = cNombre;
		this.lFecha = lFecha;
		this.cDFecha = cDFecha;
		this.cHFecha = cHFecha;
		this.dPExterna = dPExterna;
	}

	public int getiInd() {
		return iInd;
	}

	public void setiInd(int iInd) {
		this.iInd = iInd;
	}

	public String getcAgrupacion() {
		return cAgrupacion;
	}

	public void setcAgrupacion(String cAgrupacion) {
		this.cAgrupacion = cAgrupacion;
	}

	public String getcNombre() {
		return cNombre;
	}

	public void setcNombre(String cNombre) {
		this.cNombre = cNombre;
	}

	public String getlFecha() {
		return lFecha;
	}

	public void setlFecha(String lFecha) {
		this.lFecha = lFecha;
	}

	public String getcDFecha() {
		return cDFecha;
	}

	public void setcDFecha(String cDFecha) {
		this.cDFecha = cDFecha;
	}

	public String getcHFecha() {
		return cHFecha;
	}

	public void setcHFecha(String cHFecha) {
		this.cHFecha = cHFecha;
	}

	public float getdPExterna() {
		return dPExterna;
	}

	public void setdPExterna(float dPExterna) {
		this.dPExterna = dPExterna;
	}

	
}
