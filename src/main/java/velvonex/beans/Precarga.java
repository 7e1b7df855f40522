/*
 * Immutable preload line: a twenty-one-argument constructor sets the article, quantity, unit and
 * grouping fields once, and there are no setters. dCantidad and dUnidades are both taken as
 * passed; nothing here derives one from the other or from dArtMult and the unit factors.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * One line of the preload request (Precarga) with the article data shown with it.
 */
public class Precarga implements Serializable{

	private static final long serialVersionUID = 1L;
	private int iInd;
	private String cArti;
	private int iPress;
	private String cDes;
	private String cRes;
	private String cTipoArt;
	private float dCANLog;
	private float dCantidad;
	private float dUnidades;
	/**
	 * The only decimal count kept here, while General and PedidosLin each hold four.
	 */
	private int iDeciCan;
	private String cImagen;
	private String cTrz;
	private float dArtMult;
	private float dArtUndCsm;
	private float dArtUndCom;
	private float dArtUndLog;
	private float dArtUndAlm;
	private String cArtAgAlm;
	private String cArtAgBas;
	private String cArtAgLog;
	private String cArtAgCom;
	private String cArtAgCsm;

	/**
	 * The positional parameters include runs of one type, such as the five floats dArtMult to
	 * dArtUndAlm followed by five Strings cArtAgAlm to cArtAgCsm; swapping values within a run
	 * still compiles.
	 */
	public Precarga(String cArti, int iPress, String cDes, String cRes, String cTipoArt,
			float dCANLog, float dCantidad, float dUnidades, int iDeciCan, String cImagen,
			String cTrz, float dArtMult, float dArtUndCsm, float dArtUndCom, float dArtUndLog,
			float dArtUndAlm, String cArtAgAlm, String cArtAgBas, String cArtAgLog, String cArtAgCom,
			String cArtAgCsm) {
		// Only runs Object's constructor, which would run anyway.
		super();
		this.cArti = cArti;
		this.iPress = iPress;
		this.cDes = cDes;
		this.cRes = cRes;
		this.cTipoArt = cTipoArt;
		this.dCANLog = dCANLog;
		this.dCantidad = dCantidad;
		this.dUnidades = dUnidades;
		this.iDeciCan = iDeciCan;
		this.cImagen = cImagen;
		this.cTrz = cTrz;
		this.dArtMult = dArtMult;
		this.dArtUndCsm = dArtUndCsm;
		this.dArtUndCom = dArtUndCom;
		this.dArtUndLog = dArtUndLog;
		this.dArtUndAlm = dArtUndAlm;
		this.cArtAgAlm = cArtAgAlm;
		this.cArtAgBas = cArtAgBas;
		this.cArtAgLog = cArtAgLog;
		this.cArtAgCom = cArtAgCom;
		this.cArtAgCsm = cArtAgCsm;
	}

	public long getiInd() {
		return iInd;
	}

	public String getcArti() {
		return cArti;
	}

	public int getiPress() {
		return iPress;
	}

	public String getcDes() {
		return cDes;
	}

	public String getcRes() {
		return cRes;
	}

	public String getcTipoArt() {
		return cTipoArt;
	}

	public float getdCANLog() {
		return dCANLog;
	}

	public float getdCantidad() {
		return dCantidad;
	}

	public float getdUnidades() {
		return dUnidades;
	}

	public int getiDeciCan() {
		return iDeciCan;
	}

	public String getcImagen() {
		return cImagen;
	}

	public String getcTrz() {
		return cTrz;
	}

	public float getdArtMult() {
		return dArtMult;
	}

	public float getdArtUndCom() {
		return dArtUndCom;
	}

	public float getdArtUndLog() {
		return dArtUndLog;
	}

	public String getcArtAgLog() {
		return cArtAgLog;
	}
}
