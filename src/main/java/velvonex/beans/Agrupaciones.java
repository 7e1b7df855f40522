/*
 * Serializable holder of one int and two strings, built empty or fully through its constructors
 * and changed through setters.
 */
package velvonex.beans;

import java.io.Serializable;

public class Agrupaciones implements Serializable{
	private static final long serialVersionUID = 1L;
	private int iAgru;
	private String cNombre;
	private String cAbrev;
	
	/**
	 * Leaves iAgru at 0 and cNombre and cAbrev null until the setters run.
	 */
	public Agrupaciones() {
		super();
	}
	
	public Agrupaciones(int iAgru, String cNombre, String cAbrev) {
		super();
		this.iAgru = iAgru;
		this.cNombre = cNombre;
		this.cAbrev = cAbrev;
	}

	public int getiAgru() {
		return iAgru;
	}

	public void setiAgru(int iAgru) {
		this.iAgru = iAgru;
	}

	public String getcNombre() {
		return cNombre;
	}

	public void setcNombre(String cNombre) {
		this.cNombre = cNombre;
	}

	public String getcAbrev() {
		return cAbrev;
	}

	public void setcAbrev(String cAbrev) {
		this.cAbrev = cAbrev;
	}
	
}
