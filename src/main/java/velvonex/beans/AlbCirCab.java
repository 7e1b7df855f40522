/*
 * Serializable holder of nine fields, set through the full constructor or one at a time through
 * setters. The fields cCodigo, iEje, iTer and dNum also appear, with the same types, in AlbCirLin.
 */
package velvonex.beans;

import java.io.Serializable;

public class AlbCirCab implements Serializable{
	/**Albarancirculante (Cabecera)
	 * 
	 */
	private static final long serialVersionUID = 1L;
	private int _id;
	private String cCodigo;
	private int iEje;
	private int iTer;
	/**
	 * dNum is a float, so not every whole number above 16777216 (2^24) can be held exactly;
	 * 16777217 is stored as 16777216.
	 */
	private float dNum;
	private String cSWOpen;
	private int iVeh;	
	/**
	 * cFec is stored as given, with no parsing or format check.
	 */
	private String cFec;
	private float dKm;
	
	/**
	 * Leaves every int and float at 0 and every string null.
	 */
	public AlbCirCab() {
		super();
	}
		
	public AlbCirCab(int _id, String cCodigo, int iEje, int iTer, float dNum,
			String cSWOpen, int iVeh, String cFec, float dKm) {
		super();
		this._id = _id;
		this.cCodigo = cCodigo;
		this.iEje = iEje;
		this.iTer = iTer;
		this.dNum = dNum;
		this.cSWOpen = cSWOpen;
		this.iVeh = iVeh;
		this.cFec = cFec;
		this.dKm = dKm;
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

	public int getiEje() {
		return iEje;
	}

	public void setiEje(int iEje) {
		this.iEje = iEje;
	}

	public int getiTer() {
		return iTer;
	}

	public void setiTer(int iTer) {
		this.iTer = iTer;
	}

	public float getdNum() {
		return dNum;
	}

	public void setdNum(float dNum) {
		this.dNum = dNum;
	}

	public String getcSWOpen() {
		return cSWOpen;
	}

	public void setcSWOpen(String cSWOpen) {
		this.cSWOpen = cSWOpen;
	}

	public int getiVeh() {
		return iVeh;
	}

	public void setiVeh(int iVeh) {
		this.iVeh = iVeh;
	}

	public String getcFec() {
		return cFec;
	}

	public void setcFec(String cFec) {
		this.cFec = cFec;
	}

	public float getdKm() {
		return dKm;
	}

	public void setdKm(float dKm) {
		this.dKm = dKm;
	}
	
	
}
