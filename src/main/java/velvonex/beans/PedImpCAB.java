/*
 * Holds one flat record of fifty private fields, filled either all at once through the positional
 * constructor or one by one through the no-argument constructor followed by setters. Each getter
 * and setter reads or overwrites its own field with no check, conversion or side effect, so no
 * value is derived from another and no rule links fields. The first letter of each field name
 * matches its type throughout: c for String, i for int, d for float. Instances can be serialized,
 * and equals and hashCode come from Object, so two instances with identical values still compare
 * unequal.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * No serialVersionUID is declared and the warning is suppressed, so the JVM computes the stream
 * identifier from the class shape; adding, removing or retyping any field changes it, and streams
 * written before that change then fail to deserialize with InvalidClassException.
 */
@SuppressWarnings("serial")
public class PedImpCAB implements Serializable{
	
	/**
	 * Nothing here generates this value; it stays 0 until the constructor or set_id supplies one,
	 * so a stored 0 cannot be told apart from an unset identifier.
	 */
	private int _id;
	
	/**
	 * cPedido, iEje, cSerie, iCentro, iTermi and dNumero form a six-value group whose types and
	 * order (String, int, String, int, int, float) recur at the start of PedLinTRZ and
	 * PedidosIvas, so their values line up position by position across the three classes.
	 */
	private String cPedido;
	
	private int iEje;
	private String cSerie;
	private int iCentro;
	
	private int iTermi;
	
	/**
	 * A float keeps every whole number exactly only up to 16,777,216 (2^24); above that,
	 * neighbouring integers merge, so 16,777,217 passed to the constructor or setdNumero is stored
	 * and returned as 16,777,216.
	 */
	private float dNumero;
	
	private String cDos;
	
	private String cTipoDoc;
	
	
	private String cCliente;
	private int iDE;
	
	/**
	 * Stored as free text with no parsing or format check, so the constructor and setcFecha accept
	 * any string or null unchanged.
	 */
	private String cFecha;
	
	private String cNomFis;
	private String cNomCom;
	private String cTacto;
	private String cNIF;
	
	private String cFacLog;
	private int iLogIva;
	private float dFinPorce;
	private int iFinIVA;
	
	
	
	
	private int iCanal;
	private int iEstab;
	private int iAgencia;
	private int iFide;
	
	private String cFacTipologi;
	private int iRegFis;
	private int iRegFisTivaCli;
	private String cRegFisReq;
	private float dRegFisRete;
	private int iTari;
	private int iForPago;
	private float dDtoQto;
	private String cTR;
	private String cPV;
	private int iTipoFac;
	
	/**
	 * The seven cF fields from here through cFProv are consecutive String parameters in the
	 * constructor, so passing two of them in swapped order still compiles and silently stores each
	 * value in the other's field.
	 */
	private String cFSigla;
	private String cFDom;
	private String cFNum;
	private String cFCodPo;
	private String cFPob;
	private String cFPed;
	private String cFProv;

	
	private int iIvaProm;
	private int iTipoCli;
	private String cProveedor;
	private String cTipoPV;
	private String cTipoTR;

	private int iVendedor;
	private String cDirEnt;
	private float dDtoMer;

	
	/**
	 * Leaves every int and float at 0 and every String at null; a caller starting here must set
	 * each field it later reads, since no getter substitutes a default.
	 */
	public PedImpCAB() {
		
	}
	
	
	
	
	/**
	 * Takes all fifty fields positionally in declaration order; neighbouring parameters often
	 * share a type (cNomFis, cNomCom, cTacto and cNIF are four Strings in a row), so the compiler
	 * catches no misordering among them.
	 */
	public PedImpCAB(int _id, String cPedido, int iEje, String cSerie,
			int iCentro, int iTermi, float dNumero, String cDos,
			String cTipoDoc, String cCliente, int iDE, String cFecha,
			String cNomFis, String cNomCom, String cTacto, String cNIF,
			String cFacLog, int iLogIva, float dFinPorce, int iFinIVA,
			int iCanal, int iEstab, int iAgencia, int iFide,
			String cFacTipologi, int iRegFis, int iRegFisTivaCli,
			String cRegFisReq, float dRegFisRete, int iTari, int iForPago, float dDtoQto, String cTR, String cPV, int iTipoFac, 
			String cFSigla, String cFDom, String cFNum, String cFCodPo, String cFPob, String cFPed, String cFProv,
			int iIvaProm, int iTipoCli, String cProveedor, String cTipoPV, String cTipoTR, int iVendedor, String cDirEnt, float dDtoMer) {
		
		
		
		// Each argument is stored as given, with no trimming or range check; String references are
		// shared with the caller, which cannot cause later changes because String is immutable.
		this._id = _id;
		this.cPedido = cPedido;
		this.iEje = iEje;
		this.cSerie = cSerie;
		this.iCentro = iCentro;
		this.iTermi = iTermi;
		this.dNumero = dNumero;
		this.cDos = cDos;
		this.cTipoDoc = cTipoDoc;
		this.cCliente = cCliente;
		this.iDE = iDE;
		this.cFecha = cFecha;
		this.cNomFis = cNomFis;
		this.cNomCom = cNomCom;
		this.cTacto = cTacto;
		this.cNIF = cNIF;
		this.cFacLog = cFacLog;
		this.iLogIva = iLogIva;
		this.dFinPorce = dFinPorce;
		this.iFinIVA = iFinIVA;
		this.iCanal = iCanal;
		this.iEstab = iEstab;
		this.iAgencia = iAgencia;
		this.iFide = iFide;
		this.cFacTipologi = cFacTipologi;
		this.iRegFis = iRegFis;
		this.iRegFisTivaCli = iRegFisTivaCli;
		this.cRegFisReq = cRegFisReq;
		this.dRegFisRete = dRegFisRete;
		this.iTari = iTari;
		this.iForPago = iForPago;
		this.dDtoQto = dDtoQto;
		this.cTR = cTR;
		this.cPV = cPV;
		this.iTipoFac = iTipoFac;
		this.cFSigla = cFSigla;
		this.cFDom = cFDom;
		this.cFNum = cFNum;
		this.cFCodPo = cFCodPo;
		this.cFPob = cFPob;
		this.cFPed = cFPed;
		this.cFProv = cFProv;
		this.iIvaProm = iIvaProm;
		this.iTipoCli = iTipoCli;
		this.cProveedor = cProveedor;
		this.cTipoPV = cTipoPV;
		this.cTipoTR = cTipoTR;
		this.iVendedor = iVendedor;
		this.cDirEnt = cDirEnt;
		this.dDtoMer = dDtoMer;
		
		
	
	}
	
	
	/**
	 * Accessor names keep the field's lower-case first letter (getcPedido, getiEje), so java.beans
	 * introspection reports property names identical to the field names, such as cPedido and _id.
	 */
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public String getcPedido() {
		return cPedido;
	}
	public void setcPedido(String cPedido) {
		this.cPedido = cPedido;
	}
	public int getiEje() {
		return iEje;
	}
	public void setiEje(int iEje) {
		this.iEje = iEje;
	}
	public String getcSerie() {
		return cSerie;
	}
	public void setcSerie(String cSerie) {
		this.cSerie = cSerie;
	}
	public int getiCentro() {
		return iCentro;
	}
	public void setiCentro(int iCentro) {
		this.iCentro = iCentro;
	}
	public int getiTermi() {
		return iTermi;
	}
	public void setiTermi(int iTermi) {
		this.iTermi = iTermi;
	}
	public float getdNumero() {
		return dNumero;
	}
	public void setdNumero(float dNumero) {
		this.dNumero = dNumero;
	}

	
	
    public String getcDos() {
		return cDos;
	}




	public void setcDos(String cDos) {
		this.cDos = cDos;
	}




	public String getcTipoDoc() {
		return cTipoDoc;
	}
	public void setcTipoDoc(String cTipoDoc) {
		this.cTipoDoc = cTipoDoc;
	}

	
	
	public String getcCliente() {
		return cCliente;
	}
	public void setcCliente(String cCliente) {
		this.cCliente = cCliente;
	}
	public int getiDE() {
		return iDE;
	}
	public void setiDE(int iDE) {
		this.iDE = iDE;
	}

	
	
	public String getcFecha() {
		return cFecha;
	}
	public void setcFecha(String cFecha) {
		this.cFecha = cFecha;
	}

	
	
	public String getcNomFis() {
		return cNomFis;
	}
	public void setcNomFis(String cNomFis) {
		this.cNomFis = cNomFis;
	}
	public String getcNomCom() {
		return cNomCom;
	}
	public void setcNomCom(String cNomCom) {
		this.cNomCom = cNomCom;
	}
	public String getcTacto() {
		return cTacto;
	}
	public void setcTacto(String cTacto) {
		this.cTacto = cTacto;
	}
	public String getcNIF() {
		return cNIF;
	}
	public void setcNIF(String cNIF) {
		this.cNIF = cNIF;
	}

	
	
	public String getcFacLog() {
		return cFacLog;
	}
	public void setcFacLog(String cFacLog) {
		this.cFacLog = cFacLog;
	}
	public int getiLogIva() {
		return iLogIva;
	}
	public void setiLogIva(int iLogIva) {
		this.iLogIva = iLogIva;
	}
	public float getdFinPorce() {
		return dFinPorce;
	}
	public void setdFinPorce(float dFinPorce) {
		this.dFinPorce = dFinPorce;
	}
	public int getiFinIVA() {
		return iFinIVA;
	}
	public void setiFinIVA(int iFinIVA) {
		this.iFinIVA = iFinIVA;
	}
	public int getiCanal() {
		return iCanal;
	}
	public void setiCanal(int iCanal) {
		this.iCanal = iCanal;
	}
	public int getiEstab() {
		return iEstab;
	}
	public void setiEstab(int iEstab) {
		this.iEstab = iEstab;
	}
	public int getiAgencia() {
		return iAgencia;
	}
	public void setiAgencia(int iAgencia) {
		this.iAgencia = iAgencia;
	}
	public int getiFide() {
		return iFide;
	}
	public void setiFide(int iFide) {
		this.iFide = iFide;
	}
	
	
	
	
	
	public String getcFacTipologi() {
		return cFacTipologi;
	}




	public void setcFacTipologi(String cFacTipologi) {
		this.cFacTipologi = cFacTipologi;
	}




	public int getiRegFis() {
		return iRegFis;
	}




	public void setiRegFis(int iRegFis) {
		this.iRegFis = iRegFis;
	}




	public int getiRegFisTivaCli() {
		return iRegFisTivaCli;
	}




	public void setiRegFisTivaCli(int iRegFisTivaCli) {
		this.iRegFisTivaCli = iRegFisTivaCli;
	}




	public String getcRegFisReq() {
		return cRegFisReq;
	}




	public void setcRegFisReq(String cRegFisReq) {
		this.cRegFisReq = cRegFisReq;
	}




	public float getdRegFisRete() {
		return dRegFisRete;
	}




	public void setdRegFisRete(float dRegFisRete) {
		this.dRegFisRete = dRegFisRete;
	}




	public int getiTari() {
		return iTari;
	}




	public void setiTari(int iTari) {
		this.iTari = iTari;
	}




	public int getiForPago() {
		return iForPago;
	}




	public void setiForPago(int iForPago) {
		this.iForPago = iForPago;
	}




	public float getdDtoQto() {
		return dDtoQto;
	}




	public void setdDtoQto(float dDtoQto) {
		this.dDtoQto = dDtoQto;
	}




	public String getcTR() {
		return cTR;
	}




	public void setcTR(String cTR) {
		this.cTR = cTR;
	}




	public String getcPV() {
		return cPV;
	}




	public void setcPV(String cPV) {
		this.cPV = cPV;
	}




	public int getiTipoFac() {
		return iTipoFac;
	}




	public void setiTipoFac(int iTipoFac) {
		this.iTipoFac = iTipoFac;
	}




	public String getcFSigla() {
		return cFSigla;
	}




	public void setcFSigla(String cFSigla) {
		this.cFSigla = cFSigla;
	}




	public String getcFDom() {
		return cFDom;
	}




	public void setcFDom(String cFDom) {
		this.cFDom = cFDom;
	}




	public String getcFNum() {
		return cFNum;
	}




	public void setcFNum(String cFNum) {
		this.cFNum = cFNum;
	}




	public String getcFCodPo() {
		return cFCodPo;
	}




	public void setcFCodPo(String cFCodPo) {
		this.cFCodPo = cFCodPo;
	}




	public String getcFPob() {
		return cFPob;
	}




	public void setcFPob(String cFPob) {
		this.cFPob = cFPob;
	}




	public String getcFPed() {
		return cFPed;
	}




	public void setcFPed(String cFPed) {
		this.cFPed = cFPed;
	}




	public String getcFProv() {
		return cFProv;
	}




	public void setcFProv(String cFProv) {
		this.cFProv = cFProv;
	}




	public int getiIvaProm() {
		return iIvaProm;
	}




	public void setiIvaProm(int iIvaProm) {
		this.iIvaProm = iIvaProm;
	}




	public int getiTipoCli() {
		return iTipoCli;
	}




	public void setiTipoCli(int iTipoCli) {
		this.iTipoCli = iTipoCli;
	}




	public String getcProveedor() {
		return cProveedor;
	}




	public void setcProveedor(String cProveedor) {
		this.cProveedor = cProveedor;
	}




	public String getcTipoPV() {
		return cTipoPV;
	}




	public void setcTipoPV(String cTipoPV) {
		this.cTipoPV = cTipoPV;
	}




	public String getcTipoTR() {
		return cTipoTR;
	}




	public void setcTipoTR(String cTipoTR) {
		this.cTipoTR = cTipoTR;
	}




	public int getiVendedor() {
		return iVendedor;
	}




	public void setiVendedor(int iVendedor) {
		this.iVendedor = iVendedor;
	}




	public String getcDirEnt() {
		return cDirEnt;
	}




	public void setcDirEnt(String cDirEnt) {
		this.cDirEnt = cDirEnt;
	}




	public float getdDtoMer() {
		return dDtoMer;
	}




	/**
	 * Adding a constructor parameter changes its arity, so every existing positional call stops
	 * compiling until updated, while code using the no-argument constructor plus setters is
	 * unaffected.
	 */
	public void setdDtoMer(float dDtoMer) {
		this.dDtoMer = dDtoMer;
	}



 

	
	
	
	
	
}
