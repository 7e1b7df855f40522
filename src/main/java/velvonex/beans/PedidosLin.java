/*
 * Line entry of a document, filled in two stages. A fifty-argument constructor sets the article,
 * quantity, price, promotion, unit and grouping-name fields. Setters later add iPedLin_Ind, iDiv,
 * iFam, iSf, the client code and names, cDirEnt, iTieneProm, dPreCoste and dUndCan, which hold 0,
 * 0.0f or null until then. Of the constructor fields, only dCan can change afterwards. Nothing
 * here computes a total from quantity, price and discount.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * Document line (PEDIDOSLIN) as shown: article, quantities, price, promotion kinds, units and the
 * names of its groupings.
 */
public class PedidosLin implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * These six fields have the same types in the same order as the PedidosCab fields after its
	 * row number: String, int, String, int, int, float.
	 */
	private String cPed;
	private int iEje;
	private String cSer;
	private int iCen;
	private int iTer;
	/**
	 * A float, so as in PedidosCab, whole numbers are exact only up to 16,777,216.
	 */
	private float dNum;
	private int iLinea;
	private int iSubLinea;
	private String cArticulo;
	private int iPress;
	private String cDesc;
	private String cTipArt;
	private String cRecu;
	private float dCANLog;
	/**
	 * dCANLog, dCan and iUnd are stored side by side with no relation enforced between them.
	 */
	private float dCan;
	private int iUnd;
	private float dPrecio;
	private float dDto;
	private String cTDto;
	private String cImagen;
	/**
	 * The line keeps the decimal counts it was built with, independent of any General instance
	 * created later.
	 */
	private int iDeciCan;
	private int iDeciPre;
	private int iDeciDto;
	private int iDeciPV;
	private String cTeleventa;
	private String cClaveLP;
	/**
	 * iProm, iOfeTip, iCoETip and iPrETipo are ints stored as passed. iTieneProm is separate and
	 * filled only by its setter, so it stays 0 if that setter is never called, even when iProm is
	 * nonzero.
	 */
	private int iProm;
	private int iOfeTip;
	private int iCoETip;
	private int iPrETipo;
	private String cInci;
	private String cTrz;
	private float dMulti;
	private float dUCsm;
	private float dUCom;
	private float dULog;
	private float dUAlm;
	private String cArtAgAlm;
	private String cArtAgBas;
	private String cArtAgLog;
	private String cArtAgCom;
	private String cArtAgCsm;
	/**
	 * The only boolean field, read through isRojo rather than a get method.
	 */
	private boolean lRojo;
	private String cDesc1;
	private String cOfeCla;
	private String cPrECla;
	private String cClasesART;
	private String fcClaveAP;
	private float dPrEExterna;
	private String cPrERefeEsta;
	/**
	 * No field from here down is a constructor parameter: each starts at 0, 0.0f or null and
	 * changes only through its own setter.
	 */
	private long iPedLin_Ind;
	private int iDiv;
	private int iFam;
	private int iSf;
	private String cCod;
	private int iDe;
	private String cNomFis;
	private String cNomCom;
	private String cDirEnt;
	private int iTieneProm;
	private float dPreCoste;
	private float dUndCan;

	/**
	 * Fifty positional parameters with long runs of one type, such as the four ints iDeciCan to
	 * iDeciPV and the five Strings cArtAgAlm to cArtAgCsm. A swap inside a run compiles and
	 * silently puts values in the wrong fields.
	 */
	public PedidosLin(String cPed, int iEje, String cSer, int iCen, int iTer, float dNum,
			int iLinea, int iSubLinea, String cArticulo, int iPress, String cDesc, String cTipArt,
			String cRecu, float dCANLog, float dCan, int iUnd, float dPrecio, float dDto,
			String cTDto, String cImagen, int iDeciCan, int iDeciPre, int iDeciDto, int iDeciPV,
			String cTeleventa, String cClaveLP, int iProm, int iOfeTip, int iCoETip, int iPrETipo,
			String cInci, String cTrz, float dMulti, float dUCsm, float dUCom, float dULog,
			float dUAlm, String cArtAgAlm, String cArtAgBas, String cArtAgLog, String cArtAgCom,
			String cArtAgCsm, boolean lRojo, String cDesc1, String cOfeCla, String cPrECla,
			String cClasesART, String fcClaveAP, float dPrEExterna, String cPrERefeEsta) {
		this.cPed = cPed;
		this.iEje = iEje;
		this.cSer = cSer;
		this.iCen = iCen;
		this.iTer = iTer;
		this.dNum = dNum;
		this.iLinea = iLinea;
		this.iSubLinea = iSubLinea;
		this.cArticulo = cArticulo;
		this.iPress = iPress;
		this.cDesc = cDesc;
		this.cTipArt = cTipArt;
		this.cRecu = cRecu;
		this.dCANLog = dCANLog;
		this.dCan = dCan;
		this.iUnd = iUnd;
		this.dPrecio = dPrecio;
		this.dDto = dDto;
		this.cTDto = cTDto;
		this.cImagen = cImagen;
		this.iDeciCan = iDeciCan;
		this.iDeciPre = iDeciPre;
		this.iDeciDto = iDeciDto;
		this.iDeciPV = iDeciPV;
		this.cTeleventa = cTeleventa;
		this.cClaveLP = cClaveLP;
		this.iProm = iProm;
		this.iOfeTip = iOfeTip;
		this.iCoETip = iCoETip;
		this.iPrETipo = iPrETipo;
		this.cInci = cInci;
		this.cTrz = cTrz;
		this.dMulti = dMulti;
		this.dUCsm = dUCsm;
		this.dUCom = dUCom;
		this.dULog = dULog;
		this.dUAlm = dUAlm;
		this.cArtAgAlm = cArtAgAlm;
		this.cArtAgBas = cArtAgBas;
		this.cArtAgLog = cArtAgLog;
		this.cArtAgCom = cArtAgCom;
		this.cArtAgCsm = cArtAgCsm;
		this.lRojo = lRojo;
		this.cDesc1 = cDesc1;
		this.cOfeCla = cOfeCla;
		this.cPrECla = cPrECla;
		this.cClasesART = cClasesART;
		this.fcClaveAP = fcClaveAP;
		this.dPrEExterna = dPrEExterna;
		this.cPrERefeEsta = cPrERefeEsta;
	}

	public String getPed() {
		return cPed;
	}

	public int getEje() {
		return iEje;
	}

	public String getSer() {
		return cSer;
	}

	public int getCen() {
		return iCen;
	}

	public int getTer() {
		return iTer;
	}

	public float getNum() {
		return dNum;
	}

	public int getLinea() {
		return iLinea;
	}

	public int getSubLinea() {
		return iSubLinea;
	}

	public String getArticulo() {
		return cArticulo;
	}

	public int getPress() {
		return iPress;
	}

	public String getDesc() {
		return cDesc;
	}

	public String getTipArt() {
		return cTipArt;
	}

	public String getRecu() {
		return cRecu;
	}

	public float getCANLog() {
		return dCANLog;
	}

	public float getCan() {
		return dCan;
	}

	/**
	 * The one setter for a field the constructor fills, so a line's quantity can be changed in
	 * place; the new value is stored without checks, including zero or negative amounts.
	 */
	public void setCan(float dCan) {
		this.dCan = dCan;
	}

	public int getUnd() {
		return iUnd;
	}

	public float getPrecio() {
		return dPrecio;
	}

	public float getDto() {
		return dDto;
	}

	public String getTDto() {
		return cTDto;
	}

	public String getImagen() {
		return cImagen;
	}

	public int getDeciCan() {
		return iDeciCan;
	}

	public int getDeciPre() {
		return iDeciPre;
	}

	public int getDeciDto() {
		return iDeciDto;
	}

	public String getTeleventa() {
		return cTeleventa;
	}

	public String getClaveLP() {
		return cClaveLP;
	}

	public int getProm() {
		return iProm;
	}

	public int getOfeTip() {
		return iOfeTip;
	}

	public int getCoETip() {
		return iCoETip;
	}

	public int getPrETipo() {
		return iPrETipo;
	}

	public String getInci() {
		return cInci;
	}

	public String getTrz() {
		return cTrz;
	}

	public float getMulti() {
		return dMulti;
	}

	public float getUCom() {
		return dUCom;
	}

	public float getULog() {
		return dULog;
	}

	public String getcArtAgLog() {
		return cArtAgLog;
	}

	public boolean isRojo() {
		return lRojo;
	}

	public String getDesc1() {
		return cDesc1;
	}

	public String getOfeCla() {
		return cOfeCla;
	}

	public String getPrECla() {
		return cPrECla;
	}

	public String getFcClaveAP() {
		return fcClaveAP;
	}

	/**
	 * Returns 0 until setPedLin_Ind is called, so an unset index can't be told apart from a real
	 * index of 0.
	 */
	public long getPedLin_Ind() {
		return iPedLin_Ind;
	}

	public void setPedLin_Ind(long iPedLin_Ind) {
		this.iPedLin_Ind = iPedLin_Ind;
	}

	public int getDiv() {
		return iDiv;
	}

	public void setDiv(int iDiv) {
		this.iDiv = iDiv;
	}

	public int getFam() {
		return iFam;
	}

	public void setFam(int iFam) {
		this.iFam = iFam;
	}

	public int getSf() {
		return iSf;
	}

	public void setSf(int iSf) {
		this.iSf = iSf;
	}

	public String getcCod() {
		return cCod;
	}

	public void setcCod(String cCod) {
		this.cCod = cCod;
	}

	/**
	 * Spelled iDe, unlike iDE in PedidosCab.
	 */
	public int getiDe() {
		return iDe;
	}

	public void setiDe(int iDe) {
		this.iDe = iDe;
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

	public String getcDirEnt() {
		return cDirEnt;
	}

	public void setcDirEnt(String cDirEnt) {
		this.cDirEnt = cDirEnt;
	}

	public int getiTieneProm() {
		return iTieneProm;
	}

	public void setiTieneProm(int iTieneProm) {
		this.iTieneProm = iTieneProm;
	}

	public float getdPreCoste() {
		return dPreCoste;
	}

	public void setdPreCoste(float dPreCoste) {
		this.dPreCoste = dPreCoste;
	}

	/**
	 * Returns dUndCan, which only setUndCan fills; it is not derived from dCan or iUnd.
	 */
	public float getUndCan() {
		return dUndCan;
	}

	public void setUndCan(float dUndCan) {
		this.dUndCan = dUndCan;
	}
}
