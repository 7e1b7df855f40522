/*
 * Keeps one entry of the opportunity lists: type, client, article, promotion lot, grouping, date
 * range, message, line type and two display flags. A single constructor sets all of them. lVisible
 * and lCabecera have no setters, so showing or hiding a row, or turning it into a header, means
 * building a new instance. The dates stay as the Strings passed in and are never parsed.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * Opportunity, note or notice from the web service; level 1 rows are the headers of each list.
 */
public class EEOportunidades implements Serializable {
	/**
	 * Serialization version number; keep it unchanged so serialized entries stay readable.
	 */
	private static final long serialVersionUID = 1L;
	private long iID;
	private String cTipo;
	private int iOpID;
	private String cCliente;
	private int iDE;
	private String cArticulo;
	private int iPress;
	private int iLotProm;
	private String cAgru;
	private String cDesdeFecha;
	private String cHastaFecha;
	/**
	 * cPermiteAnu and cMatado are Strings stored as given; this class gives their content no
	 * meaning of its own.
	 */
	private String cPermiteAnu;
	private String cMatado;
	private String cMess;
	private int iTipoLin;
	private boolean lVisible;
	private boolean lCabecera;

	public EEOportunidades(long iID, String cTipo, int iOpID, String cCliente, int iDE,
			String cArticulo, int iPress, int iLotProm, String cAgru, String cDesdeFecha,
			String cHastaFecha, String cPermiteAnu, String cMatado, String cMess, int iTipoLin,
			boolean lVisible, boolean lCabecera) {
		this.iID = iID;
		this.cTipo = cTipo;
		this.iOpID = iOpID;
		this.cCliente = cCliente;
		this.iDE = iDE;
		this.cArticulo = cArticulo;
		this.iPress = iPress;
		this.iLotProm = iLotProm;
		this.cAgru = cAgru;
		this.cDesdeFecha = cDesdeFecha;
		this.cHastaFecha = cHastaFecha;
		this.cPermiteAnu = cPermiteAnu;
		this.cMatado = cMatado;
		this.cMess = cMess;
		this.iTipoLin = iTipoLin;
		this.lVisible = lVisible;
		this.lCabecera = lCabecera;
	}

	public long getiID() {
		return iID;
	}

	public String getcTipo() {
		return cTipo;
	}

	public String getcArticulo() {
		return cArticulo;
	}

	public int getiPress() {
		return iPress;
	}

	public int getiLotProm() {
		return iLotProm;
	}

	public String getcAgru() {
		return cAgru;
	}

	public String getcPermiteAnu() {
		return cPermiteAnu;
	}

	public String getcMess() {
		return cMess;
	}

	public int getiTipoLin() {
		return iTipoLin;
	}

	public boolean islVisible() {
		return lVisible;
	}
}
