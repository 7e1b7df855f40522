/*
 * Serializable holder of an id, a code, an int, a string and two floats, set through the full
 * constructor or through setters. It has the same fields, constructors and accessors as AlmaWW.
 */
package velvonex.beans;

import java.io.Serializable;

public class Almacen implements Serializable{
	/**
	 * bbdd de almacen
	 */
	private static final long serialVersionUID = 1L;
	private int _id;
	private String cCodigo;
	private int iPrese;
	private String cDos;
	/**
	 * dCan and dUnd are floats, so whole numbers above 2^24 lose precision: 16777217 is stored as
	 * 16777216.
	 */
	private float dCan;
	private float dUnd;
	
	/**
	 * Leaves _id, iPrese, dCan and dUnd at 0 and cCodigo and cDos null.
	 */
	public Almacen() {
		super();
	}
	
	public Almacen(int _id, String cCodigo, int iPrese, String cDos, float dCan,
			float dUnd) {
		super();
		this._id = _id;
		this.cCodigo = cCodigo;
		this.iPrese = iPrese;
		this.cDos = cDos;
		this.dCan = dCan;
		this.dUnd = dUnd;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getcCodigo() {
		return cCodigo;
	}

	public void setcCodigo(String cCodigo) {
		this.cCodigo = cCodigo;
	}

	public int getiPrese() {
		return iPrese;
	}

	public void setiPrese(int iPrese) {
		this.iPrese = iPrese;
	}

	public String getcDos() {
		return cDos;
	}

	public void setcDos(String cDos) {
		this.cDos = cDos;
	}

	public float getdCan() {
		return dCan;
	}

	public void setdCan(float dCan) {
		this.dCan = dCan;
	}

	public float getdUnd() {
		return dUnd;
	}

	public void setdUnd(float dUnd) {
		this.dUnd = dUnd;
	}
	
}
