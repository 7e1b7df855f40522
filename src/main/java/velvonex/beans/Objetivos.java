/*
 * Holds one objective's figures as an immutable value. Its three constructors differ in one
 * optional extra: none, a work-date String, or a float dObjNeto. The two longer constructors first
 * delegate to the ten-argument one and then set their extra field, so at most one extra is ever
 * filled.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * Objective (OBJETIVOS) with its goal, achieved value and percentage.
 */
public class Objetivos implements Serializable {
	private static final long serialVersionUID = 1L;
	private long iObjInd;
	private String cObjTipo;
	private String cObjArt;
	private int iObjPre;
	private String cObjDes;
	/**
	 * The three figures are stored as passed, and dObjPor is not derived from the other two. With
	 * an objective of 200 and 50 achieved, the caller alone decides whether to pass 25 or 0.25,
	 * and a zero objective causes no division here.
	 */
	private float dObjObjetivo;
	private float dObjActual;
	private float dObjPor;
	private String cObjFeIni;
	private String cObjFeFin;
	/**
	 * Stays null unless the eleven-argument constructor ending in a String was used.
	 */
	private String cFechaWork;
	/**
	 * Stays 0.0f unless the eleven-argument constructor ending in a float was used, so a default
	 * can't be told apart from a real zero.
	 */
	private float dObjNeto;

	public Objetivos(long iObjInd, String cObjTipo, String cObjArt, int iObjPre, String cObjDes,
			float dObjObjetivo, float dObjActual, float dObjPor, String cObjFeIni,
			String cObjFeFin) {
		this.iObjInd = iObjInd;
		this.cObjTipo = cObjTipo;
		this.cObjArt = cObjArt;
		this.iObjPre = iObjPre;
		this.cObjDes = cObjDes;
		this.dObjObjetivo = dObjObjetivo;
		this.dObjActual = dObjActual;
		this.dObjPor = dObjPor;
		this.cObjFeIni = cObjFeIni;
		this.cObjFeFin = cObjFeFin;
	}

	public Objetivos(long iObjInd, String cObjTipo, String cObjArt, int iObjPre, String cObjDes,
			float dObjObjetivo, float dObjActual, float dObjPor, String cObjFeIni, String cObjFeFin,
			String cFechaWork) {
		this(iObjInd, cObjTipo, cObjArt, iObjPre, cObjDes, dObjObjetivo, dObjActual, dObjPor, cObjFeIni,
				cObjFeFin);
		this.cFechaWork = cFechaWork;
	}

	public Objetivos(long iObjInd, String cObjTipo, String cObjArt, int iObjPre, String cObjDes,
			float dObjObjetivo, float dObjActual, float dObjPor, String cObjFeIni, String cObjFeFin,
			float dObjNeto) {
		this(iObjInd, cObjTipo, cObjArt, iObjPre, cObjDes, dObjObjetivo, dObjActual, dObjPor, cObjFeIni,
				cObjFeFin);
		this.dObjNeto = dObjNeto;
	}

	public long getiObjInd() {
		return iObjInd;
	}

	public String getcObjTipo() {
		return cObjTipo;
	}

	public String getcObjArt() {
		return cObjArt;
	}

	public int getiObjPre() {
		return iObjPre;
	}

	public String getcObjDes() {
		return cObjDes;
	}

	public float getdObjObjetivo() {
		return dObjObjetivo;
	}

	public float getdObjActual() {
		return dObjActual;
	}

	public float getdObjPor() {
		return dObjPor;
	}

	public String getcObjFeIni() {
		return cObjFeIni;
	}

	public String getcObjFeFin() {
		return cObjFeFin;
	}

	public String getcFechaWork() {
		return cFechaWork;
	}

	public float getdObjNeto() {
		return dObjNeto;
	}
}
