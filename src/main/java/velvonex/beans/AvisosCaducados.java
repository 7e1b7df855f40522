/*
 * Keeps one expiry notice. It is built by a single constructor call and read only through getters,
 * so it cannot change afterwards. It pairs a client (cCodCli, iDE, cNomFisCli) with an article
 * (cCod, iPress, cDes). The expiry day and kind are Strings returned unparsed, in whatever format
 * the caller supplied.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * Expiry notice: a client's article with its expiry day and kind.
 */
public class AvisosCaducados implements Serializable {
	/**
	 * Serialization version number; keep it fixed so serialized notices stay readable.
	 */
	private static final long serialVersionUID = 1L;
	private long iInd;
	private String cCodCli;
	private int iDE;
	private String cNomFisCli;
	private String cCod;
	private int iPress;
	private String cDes;
	private String cDia;
	private String cTipCad;

	public AvisosCaducados(long iInd, String cCodCli, int iDE, String cNomFisCli, String cCod,
			int iPress, String cDes, String cDia, String cTipCad) {
		this.iInd = iInd;
		this.cCodCli = cCodCli;
		this.iDE = iDE;
		this.cNomFisCli = cNomFisCli;
		this.cCod = cCod;
		this.iPress = iPress;
		this.cDes = cDes;
		this.cDia = cDia;
		this.cTipCad = cTipCad;
	}

	public long getInd() {
		return iInd;
	}

	public String getCodCli() {
		return cCodCli;
	}

	public int getDE() {
		return iDE;
	}

	public String getNomFisCli() {
		return cNomFisCli;
	}

	public String getCod() {
		return cCod;
	}

	public int getPress() {
		return iPress;
	}

	public String getDes() {
		return cDes;
	}

	public String getDia() {
		return cDia;
	}

	public String getTipCad() {
		return cTipCad;
	}
}
