/*
 * Serializable holder of fourteen fields, eight of them strings, filled through the full
 * constructor or through setters with no parsing or checks. AlmacenTRZ declares the same fields,
 * constructors and accessors.
 */
package velvonex.beans;

import java.io.Serializable;

public class AlmaWWTRZ implements Serializable{
	/**
	 * Trazabilidad
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String Codigo;
	private int Prese;
	/**
	 * Lote, the four Fec fields, Otros, LoteInt and Alta are plain strings kept exactly as the
	 * caller passes them, with no date parsing.
	 */
	private String Lote;
	private String FecCad;
	private String FecCon;
	private String FecEnv;
	private String FecFab;
	private String Otros;
	private float dUnd;
	private float dSin;
	private float dCan;
	private String LoteInt;
	private String Alta;
	
	public AlmaWWTRZ() {
		super();
	}
	
	/**
	 * Parameters for the capitalised fields are lower-case (codigo for Codigo), so those
	 * assignments need no this. The parameters id, dUnd, dSin and dCan share their field names and
	 * must keep this; without it the parameter would just be assigned to itself.
	 */
	public AlmaWWTRZ(int id, String codigo, int prese, String lote,
			String fecCad, String fecCon, String fecEnv, String fecFab,
			String otros, float dUnd, float dSin, float dCan, String loteInt,
			String alta) {
		super();
		this.id = id;
		Codigo = codigo;
		Prese = prese;
		Lote = lote;
		FecCad = fecCad;
		FecCon = fecCon;
		FecEnv = fecEnv;
		FecFab = fecFab;
		Otros = otros;
		this.dUnd = dUnd;
		this.dSin = dSin;
		this.dCan = dCan;
		LoteInt = loteInt;
		Alta = alta;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Accessor names such as getCodigo give the bean property codigo while the field is Codigo, so
	 * a lookup by property name and one by field name differ in case.
	 */
	public String getCodigo() {
		return Codigo;
	}

	public void setCodigo(String codigo) {
		Codigo = codigo;
	}

	public int getPrese() {
		return Prese;
	}

	public void setPrese(int prese) {
		Prese = prese;
	}

	public String getLote() {
		return Lote;
	}

	public void setLote(String lote) {
		Lote = lote;
	}

	public String getFecCad() {
		return FecCad;
	}

	public void setFecCad(String fecCad) {
		FecCad = fecCad;
	}

	public String getFecCon() {
		return FecCon;
	}

	public void setFecCon(String fecCon) {
		FecCon = fecCon;
	}

	public String getFecEnv() {
		return FecEnv;
	}

	public void setFecEnv(String fecEnv) {
		FecEnv = fecEnv;
	}

	public String getFecFab() {
		return FecFab;
	}

	public void setFecFab(String fecFab) {
		FecFab = fecFab;
	}

	public String getOtros() {
		return Otros;
	}

	public void setOtros(String otros) {
		Otros = otros;
	}

	public float getdUnd() {
		return dUnd;
	}

	public void setdUnd(float dUnd) {
		this.dUnd = dUnd;
	}

	public float getdSin() {
		return dSin;
	}

	public void setdSin(float dSin) {
		this.dSin = dSin;
	}

	public float getdCan() {
		return dCan;
	}

	public void setdCan(float dCan) {
		this.dCan = dCan;
	}

	public String getLoteInt() {
		return LoteInt;
	}

	public void setLoteInt(String loteInt) {
		LoteInt = loteInt;
	}

	public String getAlta() {
		return Alta;
	}

	public void setAlta(String alta) {
		Alta = alta;
	}

}
