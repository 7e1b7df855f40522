package velvonex.beans;

import java.io.Serializable;

/**
 * Serializable bean. Each constructor fills only some fields. The rest keep Java defaults: 0 for
 * numbers, null for strings.
 */
public class Inventa implements Serializable  {
	
	/**
	 * Held at 1L so stored instances still deserialize after fields are added. Fields missing from
	 * an older stream read back as 0 or null.
	 */
	private static final long serialVersionUID = 1L;
	
	private int _id;
	private String cCodigo;
    private int iPrese;
    private float dUnd;
    private float dCan;
    private String cFecha;

    private String cTipoArt;
    private String cDes;
    private String cRes;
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
     * Every field starts at its default: 0, 0f or null.
     */
    public Inventa() {
    	
    }
    

    /**
     * Leaves _id at 0 and cFecha at null. Cantidad comes before unidades here (dCantidad goes to
     * dCan, dUnidades to dUnd), the opposite of the six-argument constructor. Both are floats, so
     * swapping them compiles without error.
     */
    public Inventa(String cArti, int iPress, String cDes, String cRes, String cTipoArt, float dCantidad, float dUnidades, int iDeciCan, String cImg, String cTrzArt,
                   float dMult, float dUndCsm, float dUndCom, float dUndLog, float dUndAlm, String cAgAlm, String cAgBas, String cAgLog, String cAgCom, String cAgCsm) {

        super();
    	
    	this.cCodigo = cArti;
    	this.iPrese = iPress;
    	this.cDes = cDes;
        this.cRes = cRes;
    	this.cTipoArt = cTipoArt;
    	this.dCan = dCantidad;
    	this.dUnd = dUnidades;
    	this.iDeciCan = iDeciCan;
    	this.cImagen = cImg;
    	this.cTrz = cTrzArt;
    	
    	this.dArtMult = dMult;
    	this.dArtUndCsm = dUndCsm;
    	this.dArtUndCom = dUndCom;
    	this.dArtUndLog = dUndLog;
    	this.dArtUndAlm = dUndAlm;
    	this.cArtAgAlm = cAgAlm;
    	this.cArtAgBas = cAgBas;
    	this.cArtAgLog = cAgLog;
    	this.cArtAgCom = cAgCom;
    	this.cArtAgCsm = cAgCsm;
    }
    

    /**
     * Sets only identity, quantities and date. Description, type, image, traceability, multiplier,
     * unit and grouping fields stay null or 0. For example, getdArtMult() returns 0f and getcDes()
     * returns null.
     */
    public Inventa(int _id, String cCodigo, int iPrese, float dUnd, float dCan, String cFecha) {
        super();
        this._id = _id;
        this.cCodigo = cCodigo;
        this.iPrese = iPrese;
        this.dUnd = dUnd;
        this.dCan = dCan;
        this.cFecha = cFecha;
    }
    
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public String getcCodigo() {
		return cCodigo;
	}
	public void setcCodigo(String cCodigo) {
		this.cCodigo = cCodigo;
	}
	public int getiPrese() {
		return iPrese;
	}
	public void setiPrese(int iPrese) {
		this.iPrese = iPrese;
	}
	public float getdUnd() {
		return dUnd;
	}
	public void setdUnd(float dUnd) {
		this.dUnd = dUnd;
	}
	public float getdCan() {
		return dCan;
	}
	public void setdCan(float dCan) {
		this.dCan = dCan;
	}
	public String getcFecha() {
		return cFecha;
	}
	public void setcFecha(String cFecha) {
		this.cFecha = cFecha;
	}


	/**
	 * @return the cTipoArt
	 */
	public String getcTipoArt() {
		return cTipoArt;
	}


	/**
	 * @param cTipoArt the cTipoArt to set
	 */
	public void setcTipoArt(String cTipoArt) {
		this.cTipoArt = cTipoArt;
	}


	/**
	 * @return the cDes
	 */
	public String getcDes() {
		return cDes;
	}


	/**
	 * @param cDes the cDes to set
	 */
	public void setcDes(String cDes) {
		this.cDes = cDes;
	}


	/**
	 * @return the cRes
	 */
	public String getcRes() {
		return cRes;
	}


	/**
	 * @param cRes the cRes to set
	 */
	public void setcRes(String cRes) {
		this.cRes = cRes;
	}


	/**
	 * @return the iDeciCan
	 */
	public int getiDeciCan() {
		return iDeciCan;
	}


	/**
	 * @param iDeciCan the iDeciCan to set
	 */
	public void setiDeciCan(int iDeciCan) {
		this.iDeciCan = iDeciCan;
	}


	/**
	 * @return the cImagen
	 */
	public String getcImagen() {
		return cImagen;
	}


	/**
	 * @param cImagen the cImagen to set
	 */
	public void setcImagen(String cImagen) {
		this.cImagen = cImagen;
	}


	/**
	 * @return the cTrz
	 */
	public String getcTrz() {
		return cTrz;
	}


	/**
	 * @param cTrz the cTrz to set
	 */
	public void setcTrz(String cTrz) {
		this.cTrz = cTrz;
	}


	/**
	 * @return the dArtMult
	 */
	public float getdArtMult() {
		return dArtMult;
	}


	/**
	 * @param dArtMult the dArtMult to set
	 */
	public void setdArtMult(float dArtMult) {
		this.dArtMult = dArtMult;
	}


	/**
	 * @return the dArtUndCsm
	 */
	public float getdArtUndCsm() {
		return dArtUndCsm;
	}


	/**
	 * @param dArtUndCsm the dArtUndCsm to set
	 */
	public void setdArtUndCsm(float dArtUndCsm) {
		this.dArtUndCsm = dArtUndCsm;
	}


	/**
	 * @return the dArtUndCom
	 */
	public float getdArtUndCom() {
		return dArtUndCom;
	}


	/**
	 * @param dArtUndCom the dArtUndCom to set
	 */
	public void setdArtUndCom(float dArtUndCom) {
		this.dArtUndCom = dArtUndCom;
	}


	/**
	 * @return the dArtUndLog
	 */
	public float getdArtUndLog() {
		return dArtUndLog;
	}


	/**
	 * @param dArtUndLog the dArtUndLog to set
	 */
	public void setdArtUndLog(float dArtUndLog) {
		this.dArtUndLog = dArtUndLog;
	}


	/**
	 * @return the dArtUndAlm
	 */
	public float getdArtUndAlm() {
		return dArtUndAlm;
	}


	/**
	 * @param dArtUndAlm the dArtUndAlm to set
	 */
	public void setdArtUndAlm(float dArtUndAlm) {
		this.dArtUndAlm = dArtUndAlm;
	}


	/**
	 * @return the cArtAgAlm
	 */
	public String getcArtAgAlm() {
		return cArtAgAlm;
	}


	/**
	 * @param cArtAgAlm the cArtAgAlm to set
	 */
	public void setcArtAgAlm(String cArtAgAlm) {
		this.cArtAgAlm = cArtAgAlm;
	}


	/**
	 * @return the cArtAgBas
	 */
	public String getcArtAgBas() {
		return cArtAgBas;
	}


	/**
	 * @param cArtAgBas the cArtAgBas to set
	 */
	public void setcArtAgBas(String cArtAgBas) {
		this.cArtAgBas = cArtAgBas;
	}


	/**
	 * @return the cArtAgLog
	 */
	public String getcArtAgLog() {
		return cArtAgLog;
	}


	/**
	 * @param cArtAgLog the cArtAgLog to set
	 */
	public void setcArtAgLog(String cArtAgLog) {
		this.cArtAgLog = cArtAgLog;
	}


	/**
	 * @return the cArtAgCom
	 */
	public String getcArtAgCom() {
		return cArtAgCom;
	}


	/**
	 * @param cArtAgCom the cArtAgCom to set
	 */
	public void setcArtAgCom(String cArtAgCom) {
		this.cArtAgCom = cArtAgCom;
	}


	/**
	 * @return the cArtAgCsm
	 */
	public String getcArtAgCsm() {
		return cArtAgCsm;
	}


	/**
	 * @param cArtAgCsm the cArtAgCsm to set
	 */
	public void setcArtAgCsm(String cArtAgCsm) {
		this.cArtAgCsm = cArtAgCsm;
	}
}
