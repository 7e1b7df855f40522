/*
 * Holds one reload line as a serializable value built by one of two constructors that fill
 * different field sets. The 23-argument form fills the article display data (description, image,
 * decimals, the dArt/cArtAg copies). The 58-argument form fills the stored row columns, including
 * the six cEnv groups and cPreparada. Both forms set only iNum, iLin, cArti, iPress, cTipoArt,
 * dCANLog, dCantidad and dUnidades. Every other field keeps its Java default when the other
 * constructor is used. Getters cover only a subset, and there are no setters.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * One reload (transfer) line: the TRASLIN row, or the article data shown with it.
 */
public class TrasLin implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Only the long constructor sets iInd; rows from the short one keep 0.
	 */
	private int iInd;
	private int iNum;
	private int iLin;
	private String cArti;
	private int iPress;
	private String cSiUnid;
	private float dUndCan;
	private float dUndTol;
	private int iMedida;
	private float dTamU;
	private float dTamC;
	private float dMulti;
	private float dUCom;
	private float dULog;
	private float dULoB;
	private float dCalB;
	private float dUAlm;
	private float dUnidades;
	private float dCANAlm;
	private float dCANBas;
	private float dCANLog;
	private float dCANCom;
	private float dCANCsm;
	private float dCantidad;
	private float dTara;
	private String cSiEnv;
	/**
	 * Each of the six groups (Alm, Bas, Log, Com, Csm, Pes) repeats the same five-field pattern:
	 * Cod String, Prs int, Tar float, Tav String, Can float. The long constructor takes them group
	 * by group in this same order, so adding a group means inserting five arguments at the
	 * matching place.
	 */
	private String cEnvAlmCod;
	private int iEnvAlmPrs;
	private float dEnvAlmTar;
	private String cEnvAlmTav;
	private float dEnvAlmCan;
	private String cEnvBasCod;
	private int iEnvBasPrs;
	private float dEnvBasTar;
	private String cEnvBasTav;
	private float dEnvBasCan;
	private String cEnvLogCod;
	private int iEnvLogPrs;
	private float dEnvLogTar;
	private String cEnvLogTav;
	private float dEnvLogCan;
	private String cEnvComCod;
	private int iEnvComPrs;
	private float dEnvComTar;
	private String cEnvComTav;
	private float dEnvComCan;
	private String cEnvCsmCod;
	private int iEnvCsmPrs;
	private float dEnvCsmTar;
	private String cEnvCsmTav;
	private float dEnvCsmCan;
	private String cEnvPesCod;
	private int iEnvPesPrs;
	private float dEnvPesTar;
	private String cEnvPesTav;
	private float dEnvPesCan;
	private String cTipoArt;
	private String cPreparada;
	private String cDes;
	private String cRes;
	private int iDeciCan;
	private String cImagen;
	private String cTrz;
	/**
	 * These article copies are filled only by the short constructor. The row's own dMulti, dUCom,
	 * dULog and dUAlm are filled only by the long one, so no instance carries both sets.
	 */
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
	 * Short form: it leaves iInd, cSiUnid, every dUnd/dTam/dCAN except dCANLog, all cEnv groups
	 * and cPreparada at null or 0.
	 */
	public TrasLin(int iNum, int iLin, String cArti, int iPress, String cDes, String cRes,
			String cTipoArt, float dCANLog, float dCantidad, float dUnidades, int iDeciCan,
			String cImagen, String cTrz, float dArtMult, float dArtUndCsm, float dArtUndCom,
			float dArtUndLog, float dArtUndAlm, String cArtAgAlm, String cArtAgBas, String cArtAgLog,
			String cArtAgCom, String cArtAgCsm) {
		super();
		this.iNum = iNum;
		this.iLin = iLin;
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

	/**
	 * Long form: it leaves cDes, cRes, iDeciCan, cImagen, cTrz and every dArt/cArtAg field at null
	 * or 0. The argument list mirrors the field order from iInd to cPreparada, with cDes through
	 * cArtAgCsm skipped.
	 */
	public TrasLin(int iInd, int iNum, int iLin, String cArti, int iPress, String cSiUnid,
			float dUndCan, float dUndTol, int iMedida, float dTamU, float dTamC, float dMulti,
			float dUCom, float dULog, float dULoB, float dCalB, float dUAlm, float dUnidades,
			float dCANAlm, float dCANBas, float dCANLog, float dCANCom, float dCANCsm,
			float dCantidad, float dTara, String cSiEnv, String cEnvAlmCod, int iEnvAlmPrs,
			float dEnvAlmTar, String cEnvAlmTav, float dEnvAlmCan, String cEnvBasCod, int iEnvBasPrs,
			float dEnvBasTar, String cEnvBasTav, float dEnvBasCan, String cEnvLogCod, int iEnvLogPrs,
			float dEnvLogTar, String cEnvLogTav, float dEnvLogCan, String cEnvComCod, int iEnvComPrs,
			float dEnvComTar, String cEnvComTav, float dEnvComCan, String cEnvCsmCod, int iEnvCsmPrs,
			float dEnvCsmTar, String cEnvCsmTav, float dEnvCsmCan, String cEnvPesCod, int iEnvPesPrs,
			float dEnvPesTar, String cEnvPesTav, float dEnvPesCan, String cTipoArt,
			String cPreparada) {
		super();
		this.iInd = iInd;
		this.iNum = iNum;
		this.iLin = iLin;
		this.cArti = cArti;
		this.iPress = iPress;
		this.cSiUnid = cSiUnid;
		this.dUndCan = dUndCan;
		this.dUndTol = dUndTol;
		this.iMedida = iMedida;
		this.dTamU = dTamU;
		this.dTamC = dTamC;
		this.dMulti = dMulti;
		this.dUCom = dUCom;
		this.dULog = dULog;
		this.dULoB = dULoB;
		this.dCalB = dCalB;
		this.dUAlm = dUAlm;
		this.dUnidades = dUnidades;
		this.dCANAlm = dCANAlm;
		this.dCANBas = dCANBas;
		this.dCANLog = dCANLog;
		this.dCANCom = dCANCom;
		this.dCANCsm = dCANCsm;
		this.dCantidad = dCantidad;
		this.dTara = dTara;
		this.cSiEnv = cSiEnv;
		this.cEnvAlmCod = cEnvAlmCod;
		this.iEnvAlmPrs = iEnvAlmPrs;
		this.dEnvAlmTar = dEnvAlmTar;
		this.cEnvAlmTav = cEnvAlmTav;
		this.dEnvAlmCan = dEnvAlmCan;
		this.cEnvBasCod = cEnvBasCod;
		this.iEnvBasPrs = iEnvBasPrs;
		this.dEnvBasTar = dEnvBasTar;
		this.cEnvBasTav = cEnvBasTav;
		this.dEnvBasCan = dEnvBasCan;
		this.cEnvLogCod = cEnvLogCod;
		this.iEnvLogPrs = iEnvLogPrs;
		this.dEnvLogTar = dEnvLogTar;
		this.cEnvLogTav = cEnvLogTav;
		this.dEnvLogCan = dEnvLogCan;
		this.cEnvComCod = cEnvComCod;
		this.iEnvComPrs = iEnvComPrs;
		this.dEnvComTar = dEnvComTar;
		this.cEnvComTav = cEnvComTav;
		this.dEnvComCan = dEnvComCan;
		this.cEnvCsmCod = cEnvCsmCod;
		this.iEnvCsmPrs = iEnvCsmPrs;
		this.dEnvCsmTar = dEnvCsmTar;
		this.cEnvCsmTav = cEnvCsmTav;
		this.dEnvCsmCan = dEnvCsmCan;
		this.cEnvPesCod = cEnvPesCod;
		this.iEnvPesPrs = iEnvPesPrs;
		this.dEnvPesTar = dEnvPesTar;
		this.cEnvPesTav = cEnvPesTav;
		this.dEnvPesCan = dEnvPesCan;
		this.cTipoArt = cTipoArt;
		this.cPreparada = cPreparada;
	}

	/**
	 * Widens the int index to long, same value. On rows from the short constructor it is 0.
	 */
	public long getiInd() {
		return iInd;
	}

	public int getiNum() {
		return iNum;
	}

	public int getiLin() {
		return iLin;
	}

	public String getcArti() {
		return cArti;
	}

	public int getiPress() {
		return iPress;
	}

	/**
	 * getcDes, getcRes, getiDeciCan, getcImagen, getcTrz and the getdArt/getcArtAg getters only
	 * return set values on rows from the short constructor. On rows from the long one they return
	 * null or 0.
	 */
	public String getcDes() {
		return cDes;
	}

	public String getcRes() {
		return cRes;
	}

	public String getcTipoArt() {
		return cTipoArt;
	}

	/**
	 * dCANLog, dCantidad, dUnidades and cTipoArt are filled by both constructors, so these getters
	 * are valid on any instance.
	 */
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
