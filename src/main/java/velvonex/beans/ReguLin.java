/*
 * Plain serializable holder for one record's values: integer, float and string fields, each read
 * and written only through its own getter and setter, with no logic, validation or derived values
 * between them. The two field constructors fill different subsets of the fields, so the
 * constructor a caller picks decides which fields start set and which keep Java defaults (0, 0.0f
 * or null). The fields with the Env prefix come in six parallel groups, Alm, Bas, Log, Com, Csm
 * and Pes, and each group holds a Cod string, a Prs int, a Tar float, a Tav string and a Can
 * float. Instances share no state beyond the constant serialVersionUID.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * There is no custom writeObject or readObject, so default serialization writes every non-static
 * field below; all of them are primitives or String, which serialize without extra handling.
 */
public class ReguLin implements Serializable{

	/**
	 * Because this is fixed at 1L, a stream written before fields were added or removed is still
	 * accepted: missing fields read back as defaults and unknown ones are dropped. Changing an
	 * existing field's type, by contrast, makes older streams unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * iInd is set only by the long constructor or setiInd; the short constructor and the
	 * no-argument constructor leave it 0.
	 */
	private int iInd;
	private int iNum;
	private int iLin;
	private String cArti;
	private int iPress;
	private String cSiUnid;
	/**
	 * The float fields from here down keep about seven significant decimal digits. For example,
	 * 1234567.8 is stored as 1234567.75, so sums and equality checks on these quantities have to
	 * allow for rounding.
	 */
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
	/**
	 * Both constructors set dUnidades, dCANLog and dCantidad. The other dCAN fields and dTara are
	 * set only by the long constructor, so after the short one they read 0.0f until their setters
	 * are called.
	 */
	private float dCANAlm;
	private float dCANBas;
	private float dCANLog;
	private float dCANCom;
	private float dCANCsm;
	private float dCantidad;
	private float dTara;
	/**
	 * cSiEnv, like every Env field that follows, is filled only by the long constructor or by its
	 * setter; after the short constructor it is null.
	 */
	private String cSiEnv;
	/**
	 * The Alm group is laid out as Cod, Prs, Tar, Tav, Can, and the Bas, Log, Com, Csm and Pes
	 * groups below repeat this layout. The long constructor takes each group's five values in this
	 * same order, so positional callers must keep both the group order and the member order.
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
	/**
	 * Pes is the last of the six Env groups and, unlike the others, has no matching cArtAg field
	 * further down.
	 */
	private String cEnvPesCod;
	private int iEnvPesPrs;
	private float dEnvPesTar;
	private String cEnvPesTav;
	private float dEnvPesCan;
	/**
	 * cTipoArt is the only field in this block that both constructors set; iConcepto, cSigno and
	 * cFecha are set only by the long constructor.
	 */
	private String cTipoArt;
	private int iConcepto;
	private String cSigno;
	/**
	 * cFecha is kept as a String and never parsed here, so its format is whatever the caller
	 * supplies, and any ordering done on it is textual, not by date.
	 */
	private String cFecha;
	/**
	 * cDes through cArtAgCsm are set only by the short constructor or their setters. The long
	 * constructor leaves the strings null and the numbers at 0.
	 */
	private String cDes;
	private String cRes;
	private int iDeciCan;
	private String cImagen;
	private String cTrz;
	/**
	 * The five dArt floats are passed to the short constructor in the order Mult, UndCsm, UndCom,
	 * UndLog, UndAlm. The Und suffixes run in the reverse order of the Alm, Bas, Log, Com, Csm
	 * order used by the Env groups.
	 */
	private float dArtMult;
	private float dArtUndCsm;
	private float dArtUndCom;
	private float dArtUndLog;
	private float dArtUndAlm;
	/**
	 * The five cArtAg strings use the Alm, Bas, Log, Com and Csm suffixes of the Env groups, in
	 * the same order, and have no Pes counterpart.
	 */
	private String cArtAgAlm;
	private String cArtAgBas;
	private String cArtAgLog;
	private String cArtAgCom;
	private String cArtAgCsm;
	
	/**
	 * Leaves every field at its default, so an instance built this way is filled only through the
	 * setters. A public no-argument constructor lets JavaBeans-style tools and reflection create
	 * instances before populating them.
	 */
	public ReguLin() {
	}

	/**
	 * Sets 23 fields: the identifiers, cDes, cRes, cTipoArt, three quantities, and the iDeciCan,
	 * cImagen, cTrz, dArt and cArtAg fields. It does not set iInd, the unit and size fields,
	 * dTara, cSiEnv, any Env group, iConcepto, cSigno or cFecha, so those stay 0, 0.0f or null.
	 */
	public ReguLin(int iNum, int iLin, String cArti, int iPress, String cDes, String cRes, String cTipoArt,
			float dCANLog, float dCantidad, float dUnidades,
			int iDeciCan, String cImagen, String cTrz, float dArtMult, float dArtUndCsm
			, float dArtUndCom , float dArtUndLog, float dArtUndAlm, String cArtAgAlm
			, String cArtAgBas, String cArtAgLog, String cArtAgCom, String cArtAgCsm ) {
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
	 * Takes 60 parameters and assigns each one to the field of the same name, covering everything
	 * except the fields only the short constructor sets. Many neighbouring parameters share the
	 * float type, for example the five dCAN values, so swapping two of them still compiles and
	 * silently stores the values in the wrong fields.
	 */
	public ReguLin(int iInd, int iNum, int iLin, String cArti, int iPress,
			String cSiUnid, float dUndCan, float dUndTol, int iMedida,
			float dTamU, float dTamC, float dMulti, float dUCom, float dULog,
			float dULoB, float dCalB, float dUAlm, float dUnidades,
			float dCANAlm, float dCANBas, float dCANLog, float dCANCom,
			float dCANCsm, float dCantidad, float dTara, String cSiEnv,
			String cEnvAlmCod, int iEnvAlmPrs, float dEnvAlmTar,
			String cEnvAlmTav, float dEnvAlmCan, String cEnvBasCod,
			int iEnvBasPrs, float dEnvBasTar, String cEnvBasTav,
			float dEnvBasCan, String cEnvLogCod, int iEnvLogPrs,
			float dEnvLogTar, String cEnvLogTav, float dEnvLogCan,
			String cEnvComCod, int iEnvComPrs, float dEnvComTar,
			String cEnvComTav, float dEnvComCan, String cEnvCsmCod,
			int iEnvCsmPrs, float dEnvCsmTar, String cEnvCsmTav,
			float dEnvCsmCan, String cEnvPesCod, int iEnvPesPrs,
			float dEnvPesTar, String cEnvPesTav, float dEnvPesCan,
			String cTipoArt, int iConcepto, String cSigno, String cFecha) {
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
		this.iConcepto = iConcepto;
		this.cSigno = cSigno;
		this.cFecha = cFecha;
	}

	/**
	 * With a lowercase letter after get, introspection derives the property name iInd, which
	 * matches the field name exactly. Each getter and setter in this class follows the same
	 * pattern.
	 */
	public int getiInd() {
		return iInd;
	}

	public void setiInd(int iInd) {
		this.iInd = iInd;
	}

	public int getiNum() {
		return iNum;
	}

	public void setiNum(int iNum) {
		this.iNum = iNum;
	}

	public int getiLin() {
		return iLin;
	}

	public void setiLin(int iLin) {
		this.iLin = iLin;
	}

	public String getcArti() {
		return cArti;
	}

	public void setcArti(String cArti) {
		this.cArti = cArti;
	}

	public int getiPress() {
		return iPress;
	}

	public void setiPress(int iPress) {
		this.iPress = iPress;
	}

	public String getcSiUnid() {
		return cSiUnid;
	}

	public void setcSiUnid(String cSiUnid) {
		this.cSiUnid = cSiUnid;
	}

	public float getdUndCan() {
		return dUndCan;
	}

	public void setdUndCan(float dUndCan) {
		this.dUndCan = dUndCan;
	}

	public float getdUndTol() {
		return dUndTol;
	}

	public void setdUndTol(float dUndTol) {
		this.dUndTol = dUndTol;
	}

	public int getiMedida() {
		return iMedida;
	}

	public void setiMedida(int iMedida) {
		this.iMedida = iMedida;
	}

	public float getdTamU() {
		return dTamU;
	}

	public void setdTamU(float dTamU) {
		this.dTamU = dTamU;
	}

	public float getdTamC() {
		return dTamC;
	}

	public void setdTamC(float dTamC) {
		this.dTamC = dTamC;
	}

	public float getdMulti() {
		return dMulti;
	}

	public void setdMulti(float dMulti) {
		this.dMulti = dMulti;
	}

	public float getdUCom() {
		return dUCom;
	}

	public void setdUCom(float dUCom) {
		this.dUCom = dUCom;
	}

	public float getdULog() {
		return dULog;
	}

	public void setdULog(float dULog) {
		this.dULog = dULog;
	}

	public float getdULoB() {
		return dULoB;
	}

	public void setdULoB(float dULoB) {
		this.dULoB = dULoB;
	}

	public float getdCalB() {
		return dCalB;
	}

	public void setdCalB(float dCalB) {
		this.dCalB = dCalB;
	}

	public float getdUAlm() {
		return dUAlm;
	}

	public void setdUAlm(float dUAlm) {
		this.dUAlm = dUAlm;
	}

	public float getdUnidades() {
		return dUnidades;
	}

	public void setdUnidades(float dUnidades) {
		this.dUnidades = dUnidades;
	}

	public float getdCANAlm() {
		return dCANAlm;
	}

	public void setdCANAlm(float dCANAlm) {
		this.dCANAlm = dCANAlm;
	}

	public float getdCANBas() {
		return dCANBas;
	}

	public void setdCANBas(float dCANBas) {
		this.dCANBas = dCANBas;
	}

	public float getdCANLog() {
		return dCANLog;
	}

	public void setdCANLog(float dCANLog) {
		this.dCANLog = dCANLog;
	}

	public float getdCANCom() {
		return dCANCom;
	}

	public void setdCANCom(float dCANCom) {
		this.dCANCom = dCANCom;
	}

	public float getdCANCsm() {
		return dCANCsm;
	}

	public void setdCANCsm(float dCANCsm) {
		this.dCANCsm = dCANCsm;
	}

	public float getdCantidad() {
		return dCantidad;
	}

	/**
	 * Accepts any float, including negatives, NaN and infinities. Nothing here checks it against
	 * dUnidades, dCANLog or the other quantities, so callers must keep related fields consistent
	 * themselves.
	 */
	public void setdCantidad(float dCantidad) {
		this.dCantidad = dCantidad;
	}

	public float getdTara() {
		return dTara;
	}

	public void setdTara(float dTara) {
		this.dTara = dTara;
	}

	public String getcSiEnv() {
		return cSiEnv;
	}

	public void setcSiEnv(String cSiEnv) {
		this.cSiEnv = cSiEnv;
	}

	public String getcEnvAlmCod() {
		return cEnvAlmCod;
	}

	public void setcEnvAlmCod(String cEnvAlmCod) {
		this.cEnvAlmCod = cEnvAlmCod;
	}

	public int getiEnvAlmPrs() {
		return iEnvAlmPrs;
	}

	public void setiEnvAlmPrs(int iEnvAlmPrs) {
		this.iEnvAlmPrs = iEnvAlmPrs;
	}

	public float getdEnvAlmTar() {
		return dEnvAlmTar;
	}

	public void setdEnvAlmTar(float dEnvAlmTar) {
		this.dEnvAlmTar = dEnvAlmTar;
	}

	public String getcEnvAlmTav() {
		return cEnvAlmTav;
	}

	public void setcEnvAlmTav(String cEnvAlmTav) {
		this.cEnvAlmTav = cEnvAlmTav;
	}

	public float getdEnvAlmCan() {
		return dEnvAlmCan;
	}

	public void setdEnvAlmCan(float dEnvAlmCan) {
		this.dEnvAlmCan = dEnvAlmCan;
	}

	public String getcEnvBasCod() {
		return cEnvBasCod;
	}

	public void setcEnvBasCod(String cEnvBasCod) {
		this.cEnvBasCod = cEnvBasCod;
	}

	public int getiEnvBasPrs() {
		return iEnvBasPrs;
	}

	public void setiEnvBasPrs(int iEnvBasPrs) {
		this.iEnvBasPrs = iEnvBasPrs;
	}

	public float getdEnvBasTar() {
		return dEnvBasTar;
	}

	public void setdEnvBasTar(float dEnvBasTar) {
		this.dEnvBasTar = dEnvBasTar;
	}

	public String getcEnvBasTav() {
		return cEnvBasTav;
	}

	public void setcEnvBasTav(String cEnvBasTav) {
		this.cEnvBasTav = cEnvBasTav;
	}

	public float getdEnvBasCan() {
		return dEnvBasCan;
	}

	public void setdEnvBasCan(float dEnvBasCan) {
		this.dEnvBasCan = dEnvBasCan;
	}

	public String getcEnvLogCod() {
		return cEnvLogCod;
	}

	public void setcEnvLogCod(String cEnvLogCod) {
		this.cEnvLogCod = cEnvLogCod;
	}

	public int getiEnvLogPrs() {
		return iEnvLogPrs;
	}

	public void setiEnvLogPrs(int iEnvLogPrs) {
		this.iEnvLogPrs = iEnvLogPrs;
	}

	public float getdEnvLogTar() {
		return dEnvLogTar;
	}

	public void setdEnvLogTar(float dEnvLogTar) {
		this.dEnvLogTar = dEnvLogTar;
	}

	public String getcEnvLogTav() {
		return cEnvLogTav;
	}

	public void setcEnvLogTav(String cEnvLogTav) {
		this.cEnvLogTav = cEnvLogTav;
	}

	public float getdEnvLogCan() {
		return dEnvLogCan;
	}

	public void setdEnvLogCan(float dEnvLogCan) {
		this.dEnvLogCan = dEnvLogCan;
	}

	public String getcEnvComCod() {
		return cEnvComCod;
	}

	public void setcEnvComCod(String cEnvComCod) {
		this.cEnvComCod = cEnvComCod;
	}

	public int getiEnvComPrs() {
		return iEnvComPrs;
	}

	public void setiEnvComPrs(int iEnvComPrs) {
		this.iEnvComPrs = iEnvComPrs;
	}

	public float getdEnvComTar() {
		return dEnvComTar;
	}

	public void setdEnvComTar(float dEnvComTar) {
		this.dEnvComTar = dEnvComTar;
	}

	public String getcEnvComTav() {
		return cEnvComTav;
	}

	public void setcEnvComTav(String cEnvComTav) {
		this.cEnvComTav = cEnvComTav;
	}

	public float getdEnvComCan() {
		return dEnvComCan;
	}

	public void setdEnvComCan(float dEnvComCan) {
		this.dEnvComCan = dEnvComCan;
	}

	public String getcEnvCsmCod() {
		return cEnvCsmCod;
	}

	public void setcEnvCsmCod(String cEnvCsmCod) {
		this.cEnvCsmCod = cEnvCsmCod;
	}

	public int getiEnvCsmPrs() {
		return iEnvCsmPrs;
	}

	public void setiEnvCsmPrs(int iEnvCsmPrs) {
		this.iEnvCsmPrs = iEnvCsmPrs;
	}

	public float getdEnvCsmTar() {
		return dEnvCsmTar;
	}

	public void setdEnvCsmTar(float dEnvCsmTar) {
		this.dEnvCsmTar = dEnvCsmTar;
	}

	public String getcEnvCsmTav() {
		return cEnvCsmTav;
	}

	public void setcEnvCsmTav(String cEnvCsmTav) {
		this.cEnvCsmTav = cEnvCsmTav;
	}

	public float getdEnvCsmCan() {
		return dEnvCsmCan;
	}

	public void setdEnvCsmCan(float dEnvCsmCan) {
		this.dEnvCsmCan = dEnvCsmCan;
	}

	public String getcEnvPesCod() {
		return cEnvPesCod;
	}

	public void setcEnvPesCod(String cEnvPesCod) {
		this.cEnvPesCod = cEnvPesCod;
	}

	public int getiEnvPesPrs() {
		return iEnvPesPrs;
	}

	public void setiEnvPesPrs(int iEnvPesPrs) {
		this.iEnvPesPrs = iEnvPesPrs;
	}

	public float getdEnvPesTar() {
		return dEnvPesTar;
	}

	public void setdEnvPesTar(float dEnvPesTar) {
		this.dEnvPesTar = dEnvPesTar;
	}

	public String getcEnvPesTav() {
		return cEnvPesTav;
	}

	public void setcEnvPesTav(String cEnvPesTav) {
		this.cEnvPesTav = cEnvPesTav;
	}

	public float getdEnvPesCan() {
		return dEnvPesCan;
	}

	public void setdEnvPesCan(float dEnvPesCan) {
		this.dEnvPesCan = dEnvPesCan;
	}

	public String getcTipoArt() {
		return cTipoArt;
	}

	public void setcTipoArt(String cTipoArt) {
		this.cTipoArt = cTipoArt;
	}

	public int getiConcepto() {
		return iConcepto;
	}

	public void setiConcepto(int iConcepto) {
		this.iConcepto = iConcepto;
	}
	
	/**
	 * Returns null for an instance built with the long constructor until setcDes has been called;
	 * the same holds for cRes, cImagen, cTrz and the cArtAg getters.
	 */
	public String getcDes() {
		return cDes;
	}

	public void setcDes(String cDes) {
		this.cDes = cDes;
	}

	public String getcRes() {
		return cRes;
	}

	public void setcRes(String cRes) {
		this.cRes = cRes;
	}

	public int getiDeciCan() {
		return iDeciCan;
	}

	public void setiDeciCan(int iDeciCan) {
		this.iDeciCan = iDeciCan;
	}

	public String getcImagen() {
		return cImagen;
	}

	public void setcImagen(String cImagen) {
		this.cImagen = cImagen;
	}

	public String getcTrz() {
		return cTrz;
	}

	public void setcTrz(String cTrz) {
		this.cTrz = cTrz;
	}


	public float getdArtMult() {
		return dArtMult;
	}

	public void setdArtMult(float dArtMult) {
		this.dArtMult = dArtMult;
	}

	public float getdArtUndCsm() {
		return dArtUndCsm;
	}

	public void setdArtUndCsm(float dArtUndCsm) {
		this.dArtUndCsm = dArtUndCsm;
	}

	public float getdArtUndCom() {
		return dArtUndCom;
	}

	public void setdArtUndCom(float dArtUndCom) {
		this.dArtUndCom = dArtUndCom;
	}

	public float getdArtUndLog() {
		return dArtUndLog;
	}

	public void setdArtUndLog(float dArtUndLog) {
		this.dArtUndLog = dArtUndLog;
	}

	public float getdArtUndAlm() {
		return dArtUndAlm;
	}

	public void setdArtUndAlm(float dArtUndAlm) {
		this.dArtUndAlm = dArtUndAlm;
	}




	/**
	 * Returns the stored reference as is; the value is null unless the short constructor or
	 * setcArtAgAlm supplied one.
	 */
	public String getcArtAgAlm() {
		return cArtAgAlm;
	}

	public void setcArtAgAlm(String cArtAgAlm) {
		this.cArtAgAlm = cArtAgAlm;
	}

	public String getcArtAgBas() {
		return cArtAgBas;
	}

	public void setcArtAgBas(String cArtAgBas) {
		this.cArtAgBas = cArtAgBas;
	}

	public String getcArtAgLog() {
		return cArtAgLog;
	}

	public void setcArtAgLog(String cArtAgLog) {
		this.cArtAgLog = cArtAgLog;
	}

	public String getcArtAgCom() {
		return cArtAgCom;
	}

	public void setcArtAgCom(String cArtAgCom) {
		this.cArtAgCom = cArtAgCom;
	}

	public String getcArtAgCsm() {
		return cArtAgCsm;
	}

	public void setcArtAgCsm(String cArtAgCsm) {
		this.cArtAgCsm = cArtAgCsm;
	}

	public String getcSigno() {
		return cSigno;
	}

	public void setcSigno(String cSigno) {
		this.cSigno = cSigno;
	}

	public String getcFecha() {
		return cFecha;
	}

	/**
	 * The value is stored without checks, so an empty or malformed string is kept exactly as
	 * given.
	 */
	public void setcFecha(String cFecha) {
		this.cFecha = cFecha;
	}
	
}
