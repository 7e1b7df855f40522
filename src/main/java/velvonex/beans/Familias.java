/*
 * Holds a family's codes and name, fixed at construction, plus a list of Subfamilia objects that
 * callers fill through getSubf.
 */
package velvonex.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Family (FAMILIAS) with the subfamilies shown under it.
 */
public class Familias implements Serializable {
	private static final long serialVersionUID = 1L;
	private int fiFamCod;
	private int fiFamDiv;
	private String fcFamNom;
	/**
	 * Built with the object, so getSubf never returns null; if no subfamily has been added, the
	 * list is empty.
	 */
	private ArrayList<Subfamilia> arrSubf = new ArrayList<Subfamilia>();

	public Familias(int fiFamCod, int fiFamDiv, String fcFamNom) {
		this.fiFamCod = fiFamCod;
		this.fiFamDiv = fiFamDiv;
		this.fcFamNom = fcFamNom;
	}

	public int getFiFamCod() {
		return fiFamCod;
	}

	public String getFcFamNom() {
		return fcFamNom;
	}

	/**
	 * Returns the stored list, not a copy, so adding to the result changes this family.
	 */
	public ArrayList<Subfamilia> getSubf() {
		return arrSubf;
	}
}
