/*
 * Stores one tax entry: a code, a tax percentage, an equivalence-surcharge percentage and a start
 * date string, all reached through plain accessors.
 */
package velvonex.beans;

import java.io.Serializable;

public class Ivas implements Serializable  {
	
	
	private static final long serialVersionUID = 1L;
	private int iCod; 	// Código
	private float dVal; 	// % de Impuesto
	private float dRec; 	// % Recargo de Equivalencia
	private String cFec; 	// Fecha desde
    
	public Ivas() {
	}
	
	public Ivas(int iCod, float dVal, float dRec,
			String cFec) {
		super();
		this.iCod = iCod;
		this.dVal = dVal;
		this.dRec = dRec;
		this.cFec = cFec;
	}
	
	public int getCod() {
		return iCod;
	}

	public void setCod(int iCod) {
		this.iCod = iCod;
	}

	public float getVal() {
		return dVal;
	}

	/**
	 * Takes a boxed Float that is unboxed when assigned, so passing null throws
	 * NullPointerException. setRec behaves the same way.
	 */
	public void setVal(Float dVal) {
		this.dVal = dVal;
	}

	public float getRec() {
		return dRec;
	}

	public void setRec(Float dRec) {
		this.dRec = dRec;
	}

	public String getFec() {
		return cFec;
	}

	public void setFec(String cFec) {
		this.cFec = cFec;
	}
	

}
