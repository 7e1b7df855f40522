/*
 * Immutable supplier entry with a long row number and two Strings, set only by the constructor and
 * read through getters.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * A supplier: its row number, code and name.
 */
public class NEProveedores implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * These field names start with a capital letter, unlike the prefixed names in the other beans,
	 * and the getters follow them as written.
	 */
	private long Prov_Ind;
	private String Prov;
	private String Nombre;

	public NEProveedores(long Prov_Ind, String Prov, String Nombre) {
		super();
		this.Prov_Ind = Prov_Ind;
		this.Prov = Prov;
		this.Nombre = Nombre;
	}

	public long getProv_Ind() {
		return Prov_Ind;
	}

	public String getProv() {
		return Prov;
	}

	public String getNombre() {
		return Nombre;
	}
}
