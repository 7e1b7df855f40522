/*
 * Keeps one lot row built from eleven constructor values. The getters return these values
 * unchanged, and nothing can be set afterwards. The four dates are Strings, so ordering lots by
 * expiry compares text. iDeciCan gives the number of decimals for showing dCan. dAgru, cNomAgruLog
 * and iResto carry the grouping summary alongside the lot.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * One lot of an article as the web service gives it, with its grouping summary.
 */
public class EmisorTRZ implements Serializable{

	/**
	 * Serialization version number; keep it fixed so serialized lots stay readable.
	 */
	private static final long serialVersionUID = 1L;
	private long id;
	private String cLote;
	private String cFecCad;
	private String cFecCon;
	private String cFecEnv;
	private String cFecFab;
	private float dCan;
	private int iDeciCan;
	private float dAgru;
	private String cNomAgruLog;
	private int iResto;

	public EmisorTRZ(long id, String cLote, String cFecCad, String cFecCon, String cFecEnv,
			String cFecFab, float dCan, int iDeciCan, float dAgru, String cNomAgruLog, int iResto) {
		// The explicit super() only runs Object's constructor, which Java would run implicitly
		// anyway.
		super();
		this.id = id;
		this.cLote = cLote;
		this.cFecCad = cFecCad;
		this.cFecCon = cFecCon;
		this.cFecEnv = cFecEnv;
		this.cFecFab = cFecFab;
		this.dCan = dCan;
		this.iDeciCan = iDeciCan;
		this.dAgru = dAgru;
		this.cNomAgruLog = cNomAgruLog;
		this.iResto = iResto;
	}

	public long getId() {
		return id;
	}

	public String getLote() {
		return cLote;
	}

	public String getFecCad() {
		return cFecCad;
	}

	public String getFecCon() {
		return cFecCon;
	}

	public String getFecEnv() {
		return cFecEnv;
	}

	public String getFecFab() {
		return cFecFab;
	}

	public float getdCan() {
		return dCan;
	}

	public int getDeciCan() {
		return iDeciCan;
	}

	public float getAgru() {
		return dAgru;
	}

	public String getNomAgruLog() {
		return cNomAgruLog;
	}

	public int getResto() {
		return iResto;
	}
}
