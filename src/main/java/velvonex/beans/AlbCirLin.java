/*
 * Serializable holder of eleven fields, filled through the full constructor or through setters
 * without validation. Its cCodigo, iEje, iTer and dNum match the same-named fields of AlbCirCab in
 * name and type.
 */
package velvonex.beans;

import java.io.Serializable;

public class AlbCirLin implements Serializable{
	/**
	 * Lineas del albaran circulante
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * cCheck is declared first but is the last constructor argument, so the argument order does
	 * not follow the field order.
	 */
	private String cCheck;
	private int _id;
	private String cCodigo;
	private int iEje;
	private int iTer;
	private float dNum;
	private String cArticulo;
	private int iPress;
	private String cDesc;
	/**
	 * dCarga is a float and carries only about seven significant decimal digits.
	 */
	private float dCarga;
	private String cCRE;
	
	public AlbCirLin() {
		super();
	}
		
	/**
	 * Arguments run _id, cCodigo, iEje, iTer, dNum, cArticulo, iPress, cDesc, dCarga, cCRE,
	 * cCheck. Five of them are Strings, so swapping two of them, such as cDesc and cCRE, still
	 * compiles and silently stores them in the wrong fields.
	 */
	public AlbCirLin(int _id, String cCodigo, int iEje, int iTer, float dNum,
			String cArticulo, int iPress, String cDesc, float dCarga, String cCRE, String cCheck) {
		super();
		this._id = _id;
		this.cCodigo = cCodigo;
		this.iEje = iEje;
		this.iTer = iTer;
		this.dNum = dNum;
		this.cArticulo = cArticulo;
		this.iPress = iPress;
		this.cDesc = cDesc;
		this.dCarga = dCarga;
		this.cCRE = cCRE;
		this.cCheck = cCheck;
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

	public int getiEje() {
		return iEje;
	}

	public void setiEje(int iEje) {
		this.iEje = iEje;
	}

	public int getiTer() {
		return iTer;
	}

	public void setiTer(int iTer) {
		this.iTer = iTer;
	}

	public float getdNum() {
		return dNum;
	}

	public void setdNum(float dNum) {
		this.dNum = dNum;
	}

	public String getcArticulo() {
		return cArticulo;
	}

	public void setcArticulo(String cArticulo) {
		this.cArticulo = cArticulo;
	}

	public int getiPress() {
		return iPress;
	}

	public void setiPress(int iPress) {
		this.iPress = iPress;
	}

	public String getcDesc() {
		return cDesc;
	}

	public void setcDesc(String cDesc) {
		this.cDesc = cDesc;
	}

	public float getdCarga() {
		return dCarga;
	}

	public void setdCarga(float dCarga) {
		this.dCarga = dCarga;
	}

	public String getcCRE() {
		return cCRE;
	}

	public void setcCRE(String cCRE) {
		this.cCRE = cCRE;
	}

	public String getcCheck() {
		return cCheck;
	}

	public void setcCheck(String cCheck) {
		this.cCheck = cCheck;
	}
	
}
