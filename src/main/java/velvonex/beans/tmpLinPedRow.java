/*
 * Holds three values (an int, a series string and another int) that the constructor sets and the
 * accessors read or replace.
 */
package velvonex.beans;

import java.io.Serializable;

public class tmpLinPedRow implements Serializable{

	private int tmpiAlb;
	private String tmpcAlbSer;
	private int tmpialbCen;
	
	/**
	 * The value passed as tmpiAlbEje is stored in tmpiAlb, and the accessors named with Eje read
	 * and write that same field.
	 */
	public tmpLinPedRow(int tmpiAlbEje, String tmpcAlbSer, int tmpialbCen) {
		super();
		this.tmpiAlb = tmpiAlbEje;
		this.tmpcAlbSer = tmpcAlbSer;
		this.tmpialbCen = tmpialbCen;
	}

	public int getTmpiAlbEje() {
		return tmpiAlb;
	}

	public void setTmpiAlbEje(int tmpiAlbEje) {
		this.tmpiAlb = tmpiAlbEje;
	}

	public String getTmpcAlbSer() {
		return tmpcAlbSer;
	}

	public void setTmpcAlbSer(String tmpcAlbSer) {
		this.tmpcAlbSer = tmpcAlbSer;
	}

	public int getTmpialbCen() {
		return tmpialbCen;
	}

	public void setTmpialbCen(int tmpialbCen) {
		this.tmpialbCen = tmpialbCen;
	}

}
