/*
 * Keeps one deposit line: article, iPress, name, quantity, deposit fee, image, two decimal counts,
 * a previous quantity and iRegularizado. The ten-argument constructor sets these values, and the
 * getters return them unchanged; no field has a setter. iDeciCan and iDeciPre travel with the
 * values so that a screen can format dCan and dFia with the right decimals, for example
 * MdShared.FloatToString(dCan, iDeciCan), as GestorTmpXma formats quantities.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * Article a client holds in deposit (DEPOCLI), with its deposit fee and the decimals to show them.
 */
public class DepoCli implements Serializable {
	/**
	 * Serialization version number; keep it fixed so serialized deposit lines stay readable.
	 */
	private static final long serialVersionUID = 1L;
	private String cArt;
	private int iPress;
	private String cNom;
	private float dCan;
	private float dFia;
	private String cImagen;
	private int iDeciCan;
	private int iDeciPre;
	private float dCanAnt;
	private int iRegularizado;
	private long _id;
	private String cCli;
	private int iDE;

	public DepoCli(String cArt, int iPress, String cNom, float dCan, float dFia, String cImagen,
			int iDeciCan, int iDeciPre, float dCanAnt, int iRegularizado) {
		this.cArt = cArt;
		this.iPress = iPress;
		this.cNom = cNom;
		this.dCan = dCan;
		this.dFia = dFia;
		this.cImagen = cImagen;
		this.iDeciCan = iDeciCan;
		this.iDeciPre = iDeciPre;
		this.dCanAnt = dCanAnt;
		this.iRegularizado = iRegularizado;
	}

	public String getcArt() {
		return cArt;
	}

	public int getiPress() {
		return iPress;
	}

	public String getcNom() {
		return cNom;
	}

	public float getdCan() {
		return dCan;
	}

	public float getdFia() {
		return dFia;
	}

	public String getImagen() {
		return cImagen;
	}

	public int getiDeciCan() {
		return iDeciCan;
	}

	public int getiDeciPre() {
		return iDeciPre;
	}

	public float getdCanAnt() {
		return dCanAnt;
	}

	public int getiRegularizado() {
		return iRegularizado;
	}

	public long get_id() {
		return _id;
	}

	public String getcCli() {
		return cCli;
	}

	public int getiDE() {
		return iDE;
	}
}
