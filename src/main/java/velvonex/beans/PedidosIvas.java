/*
 * Holds one flat record of twenty-five private fields: an int _id, the same String, int, String,
 * int, int, float group that opens PedImpCAB and PedLinTRZ, an int iTip, and seventeen float
 * values. It is filled either through the positional constructor or through the empty constructor
 * followed by setters. Every accessor reads or replaces one field without computing anything, so
 * no value is derived from or checked against another. Accessor names drop the one-letter type
 * prefix, so getPed returns cPed and setIva writes dIva.
 */
package velvonex.beans;

public class PedidosIvas {

	private static final long serialVersionUID = 1L;

	private int _id;
	private String cPed;
	private int iEje;
	private String cSer;
	private int iCen;
	private int iTer;
	private float dNum;
	private int iTip;	
	/**
	 * Every float field holds about seven significant decimal digits: a value such as 123456.78 is
	 * stored as 123456.78125, and that rounded value is what the getter returns.
	 */
	private float dIva;
	private float dIvReq;
	private float dSub;
	private float dBaD;
	private float dDto;
	private float dBas;
	private float dBasPV;
	private float dBasTR;
	private float dCiva;
	private float dCivaPV;
	private float dCivaTR;
	private float dCreq;
	private float dCreqPV;
	private float dCreqTR;
	private float dBasProm;
	private float dCivaSC;
	private float dCreqSC;

	// Constructor de clase vacio: 
	public PedidosIvas() {

	}

	// Constructor de clase con parametros: 
	public PedidosIvas(int _id, String cPed, int iEje, String cSer, int iCen,
			int iTer, float dNum, int iTip, float dIva, float dIvReq,
			float dSub, float dBaD, float dDto, float dBas, float dBasPV,
			float dBasTR, float dCiva, float dCivaPV, float dCivaTR,
			float dCreq, float dCreqPV, float dCreqTR, float dBasProm,
			float dCivaSC, float dCreqSC) {

		// Arguments are stored in declaration order; from dIva onward, seventeen float parameters
		// follow one another, so swapping two of them still compiles and silently puts each value
		// in the other's field.
		this._id = _id;
		this.cPed = cPed;
		this.iEje = iEje;
		this.cSer = cSer;
		this.iCen = iCen;
		this.iTer = iTer;
		this.dNum = dNum;
		this.iTip = iTip;
		this.dIva = dIva;	
		this.dIvReq = dIvReq;
		this.dSub = dSub;
		this.dBaD = dBaD;
		this.dDto = dDto;
		this.dBas = dBas;
		this.dBasPV = dBasPV;
		this.dBasTR = dBasTR;
		this.dCiva = dCiva;
		this.dCivaPV = dCivaPV;
		this.dCivaTR = dCivaTR;
		this.dCreq = dCreq;
		this.dCreqPV = dCreqPV;
		this.dCreqTR = dCreqTR;
		this.dBasProm = dBasProm;
		this.dCivaSC = dCivaSC;
		this.dCreqSC = dCreqSC;

	}








	// Getters y Setters a los distintos campos: 

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}



	/**
	 * Named getPed rather than getcPed, so java.beans introspection reports this property as ped
	 * while the field is cPed; code that maps by field name and code that maps by property name
	 * will see different names.
	 */
	public String getPed() {
		return cPed;
	}

	public void setPed(String cPed) {
		this.cPed = cPed;
	}

	public int getEje() {
		return iEje;
	}

	public void setEje(int iEje) {
		this.iEje = iEje;
	}

	public String getSer() {
		return cSer;
	}

	public void setSer(String cSer) {
		this.cSer = cSer;
	}

	public int getCen() {
		return iCen;
	}

	public void setCen(int iCen) {
		this.iCen = iCen;
	}

	public int getTer() {
		return iTer;
	}

	public void setTer(int iTer) {
		this.iTer = iTer;
	}

	public float getNum() {
		return dNum;
	}

	public void setNum(float dNum) {
		this.dNum = dNum;
	}

	public int getTip() {
		return iTip;
	}

	public void setTip(int iTip) {
		this.iTip = iTip;
	}

	public float getIva() {
		return dIva;
	}

	public void setIva(float dIva) {
		this.dIva = dIva;
	}

	public float getIvReq() {
		return dIvReq;
	}

	public void setIvReq(float dIvReq) {
		this.dIvReq = dIvReq;
	}


	public float getSub() {
		return dSub;
	}

	public void setSub(float dSub) {
		this.dSub = dSub;
	}

	public float getBaD() {
		return dBaD;
	}

	public void setBaD(float dBaD) {
		this.dBaD = dBaD;
	}

	public float getDto() {
		return dDto;
	}

	public void setDto(float dDto) {
		this.dDto = dDto;
	}

	public float getBas() {
		return dBas;
	}

	public void setBas(float dBas) {
		this.dBas = dBas;
	}

	public float getBasPV() {
		return dBasPV;
	}

	public void setBasPV(float dBasPV) {
		this.dBasPV = dBasPV;
	}

	public float getBasTR() {
		return dBasTR;
	}

	public void setBasTR(float dBasTR) {
		this.dBasTR = dBasTR;
	}

	public float getCiva() {
		return dCiva;
	}

	public void setCiva(float dCiva) {
		this.dCiva = dCiva;
	}

	public float getCivaPV() {
		return dCivaPV;
	}

	public void setCivaPV(float dCivaPV) {
		this.dCivaPV = dCivaPV;
	}

	public float getCivaTR() {
		return dCivaTR;
	}

	public void setCivaTR(float dCivaTR) {
		this.dCivaTR = dCivaTR;
	}

	public float getCreq() {
		return dCreq;
	}

	public void setCreq(float dCreq) {
		this.dCreq = dCreq;
	}

	public float getCreqPV() {
		return dCreqPV;
	}

	public void setCreqPV(float dCreqPV) {
		this.dCreqPV = dCreqPV;
	}

	public float getCreqTR() {
		return dCreqTR;
	}

	public void setCreqTR(float dCreqTR) {
		this.dCreqTR = dCreqTR;
	}

	public float getBasProm() {
		return dBasProm;
	}

	public void setBasProm(float dBasProm) {
		this.dBasProm = dBasProm;
	}

	public float getCivaSC() {
		return dCivaSC;
	}

	public void setCivaSC(float dCivaSC) {
		this.dCivaSC = dCivaSC;
	}

	public float getCreqSC() {
		return dCreqSC;
	}

	/**
	 * Like every setter here, accepts any float, including NaN or negative values, and overwrites
	 * only this field, leaving the other sixteen floats untouched.
	 */
	public void setCreqSC(float dCreqSC) {
		this.dCreqSC = dCreqSC;
	}



	


	

	






}
