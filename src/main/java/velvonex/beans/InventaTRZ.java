/*
 * Holds one row of per-lot data for an item code and Prese value: quantities, dates and grouping
 * figures, as a Serializable bean with no logic beyond field access. The two constructors fill
 * different subsets of fields. Any field a constructor skips keeps its Java default (0 for
 * numbers, null for strings) until a setter assigns it.
 */
package velvonex.beans;

import java.io.Serializable;

public class InventaTRZ  implements Serializable  {

	/**
	 * Fixed version stamp that Java serialization checks when a stored instance is read back.
	 */
	private static final long serialVersionUID = 1L;
	
	private int id;
	private String Codigo;
	private int Prese;
	private int iNum;
	private float dUnd;
	private float dSin;
	private float dCan;
	private String Lote;
	/**
	 * The four Fec fields are plain strings stored as given, with no parsing or format check here,
	 * so any date comparison or ordering has to happen outside this class.
	 */
	private String FecCad;
	private String FecCon;
	private String FecEnv;
	private String FecFab;
	private int DeciCan;
	private String NomAgru;
	private float Agru;
	private float Resto;
	
	public InventaTRZ() {
	}

	/**
	 * Leaves id at 0, so objects built here carry no id until setId is called. It is the only
	 * constructor that sets DeciCan, NomAgru, Agru and Resto.
	 */
	public InventaTRZ(String codigo, int prese, int num, float unidades,
			float sin, float can, String lote, String fecCad, String fecCon,
			String fecEnv, String fecFab, int iDeciCan, String cNomAgru, float dAgru, float dResto) {
		super();
		Codigo = codigo;
		Prese = prese;
		iNum = num;
		dUnd = unidades;
		dSin = sin;
		dCan = can;
		Lote = lote;
		FecCad = fecCad;
		FecCon = fecCon;
		FecEnv = fecEnv;
		FecFab = fecFab;
		DeciCan = iDeciCan;
		NomAgru = cNomAgru;
		Agru = dAgru;
		Resto = dResto;
	}

	/**
	 * Sets id and the lot and date fields but not DeciCan, NomAgru, Agru or Resto, which stay 0 or
	 * null.
	 */
	public InventaTRZ(int id, String codigo, int prese, int iNum,
			float dUnd, float dSin, float dCan, String lote, String fecCad,
			String fecCon, String fecEnv, String fecFab) {
		super();
		this.id = id;
		Codigo = codigo;
		Prese = prese;
		this.iNum = iNum;
		this.dUnd = dUnd;
		this.dSin = dSin;
		this.dCan = dCan;
		Lote = lote;
		FecCad = fecCad;
		FecCon = fecCon;
		FecEnv = fecEnv;
		FecFab = fecFab;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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

	public int getiNum() {
		return iNum;
	}

	public void setiNum(int iNum) {
		this.iNum = iNum;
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

	/**
	 * @return the deciCan
	 */
	public int getDeciCan() {
		return DeciCan;
	}

	/**
	 * @param deciCan the deciCan to set
	 */
	public void setDeciCan(int deciCan) {
		DeciCan = deciCan;
	}

	/**
	 * @return the nomAgru
	 */
	public String getNomAgru() {
		return NomAgru;
	}

	/**
	 * @param nomAgru the nomAgru to set
	 */
	public void setNomAgru(String nomAgru) {
		NomAgru = nomAgru;
	}

	/**
	 * @return the agru
	 */
	public float getAgru() {
		return Agru;
	}

	/**
	 * @param agru the agru to set
	 */
	public void setAgru(float agru) {
		Agru = agru;
	}

	/**
	 * @return the resto
	 */
	public float getResto() {
		return Resto;
	}

	/**
	 * @param resto the resto to set
	 */
	public void setResto(float resto) {
		Resto = resto;
	}
}
