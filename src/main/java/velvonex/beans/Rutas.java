/*
 * Mutable route holder: code, order, name and the list of OrdRutas entries are all set through
 * setters after the no-argument constructor.
 */
package velvonex.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Route (RUTAS) with its clients.
 */
public class Rutas implements Serializable {
	private static final long serialVersionUID = 1L;
	private int iCod;
	private int iOrd;
	private String cNom;
	/**
	 * Starts null, unlike the list in Familias, so getArrOrdRuta returns null until setArrOrdRuta
	 * is called.
	 */
	private ArrayList<OrdRutas> arrOrdRuta;

	public Rutas() {
	}

	public int getCod() {
		return iCod;
	}

	public void setCod(int iCod) {
		this.iCod = iCod;
	}

	public void setOrd(int iOrd) {
		this.iOrd = iOrd;
	}

	public String getNom() {
		return cNom;
	}

	public void setNom(String cNom) {
		this.cNom = cNom;
	}

	public ArrayList<OrdRutas> getArrOrdRuta() {
		return arrOrdRuta;
	}

	/**
	 * Keeps the given list reference, so later changes to that list show through this route.
	 */
	public void setArrOrdRuta(ArrayList<OrdRutas> arrOrdRuta) {
		this.arrOrdRuta = arrOrdRuta;
	}
}
