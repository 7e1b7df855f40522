package velvonex.beans;

import java.io.Serializable;

/**
 * Serializable bean. None of the constructors sets every field.
 */
public class KittArt implements Serializable {
	
	/**
	 * Held at 1L so stored instances still deserialize after fields are added.
	 */
	private static final long serialVersionUID = 1L;
	
	private int iNum;
	private String cCodA;
	private int iPresA;
	private String cCodK;
	private int iPresK;
    private String cDes;
    private String cRes;
    private float dCanLog;
    private float dCanCom;
    private float dCanCsm;
    private float dCan;
    private int DeciCan;
	private int DeciPre;
	private int DeciDto;
	private String Imagen;
	private int iRegalos;

	public KittArt() {
	}

	/**
	 * Sets every field except iRegalos, which stays 0. dCanLog, dCanCom, dCanCsm and dCan are four
	 * adjacent floats, and a wrong order still compiles.
	 */
	public KittArt(int iNum, String cCodA, int iPresA, String cCodK, int iPresK, String cDes, String cRes
			, float dCanLog, float dCanCom, float dCanCsm, float dCan, int iDeciCan, int iDeciPre, int iDeciDto, String cImagen) {
		super();
		this.iNum = iNum;
		this.cCodA = cCodA;
		this.iPresA = iPresA;
		this.cCodK = cCodK;
		this.iPresK = iPresK;
		this.cDes = cDes;
		this.cRes = cRes;
		this.dCanLog = dCanLog;
		this.dCanCom = dCanCom;
		this.dCanCsm = dCanCsm;
		this.dCan = dCan;
		this.DeciCan = iDeciCan;
		this.DeciPre = iDeciPre;
		this.DeciDto = iDeciDto;
		this.Imagen = cImagen;
	}

	/**
	 * Leaves iNum at 0, cCodA at null, iPresA at 0 and iRegalos at 0. Only the cCodK side is
	 * filled.
	 */
	public KittArt(String cCodK, int iPresK, String cDes, String cRes
			, float dCanLog, float dCanCom, float dCanCsm, float dCan, int iDeciCan, int iDeciPre, int iDeciDto, String cImagen) {
		
		super();
		this.cCodK = cCodK;
		this.iPresK = iPresK;
		this.cDes = cDes;
		this.cRes = cRes;
		this.dCanLog = dCanLog;
		this.dCanCom = dCanCom;
		this.dCanCsm = dCanCsm;
		this.dCan = dCan;
		this.DeciCan = iDeciCan;
		this.DeciPre = iDeciPre;
		this.DeciDto = iDeciDto;
		this.Imagen = cImagen;
	}

	/**
	 * The same as the twelve-argument constructor plus iRegalos. iNum, cCodA and iPresA stay
	 * unset.
	 */
	public KittArt(String cCodK, int iPresK, String cDes, String cRes
			, float dCanLog, float dCanCom, float dCanCsm, float dCan, int iDeciCan
			, int iDeciPre, int iDeciDto, String cImagen, int iRegalos) {
		super();
		this.cCodK = cCodK;
		this.iPresK = iPresK;
		this.cDes = cDes;
		this.cRes = cRes;
		this.dCanLog = dCanLog;
		this.dCanCom = dCanCom;
		this.dCanCsm = dCanCsm;
		this.dCan = dCan;
		this.DeciCan = iDeciCan;
		this.DeciPre = iDeciPre;
		this.DeciDto = iDeciDto;
		this.Imagen = cImagen;
		this.iRegalos = iRegalos;
	}

	
	/**
	 * @return El iNum
	 */
	public int getNum() {
		return iNum;
	}

	/**
	 * @param iNum el iNum para establecer
	 */
	public void setNum(int iNum) {
		this.iNum = iNum;
	}

	/**
	 * @return El cCodA
	 */
	public String getCodA() {
		return cCodA;
	}

	/**
	 * @param cCodA el cCodA para establecer
	 */
	public void setCodA(String cCodA) {
		this.cCodA = cCodA;
	}

	/**
	 * @return El iPresA
	 */
	public int getPresA() {
		return iPresA;
	}

	/**
	 * @param iPresA el iPresA para establecer
	 */
	public void setPresA(int iPresA) {
		this.iPresA = iPresA;
	}

	/**
	 * @return El cCodK
	 */
	public String getCodK() {
		return cCodK;
	}

	/**
	 * @param cCodK el cCodK para establecer
	 */
	public void setCodK(String cCodK) {
		this.cCodK = cCodK;
	}

	/**
	 * @return El iPresK
	 */
	public int getPresK() {
		return iPresK;
	}

	/**
	 * @param iPresK el iPresK para establecer
	 */
	public void setPresK(int iPresK) {
		this.iPresK = iPresK;
	}

	/**
	 * @return El Des
	 */
	public String getDes() {
		return cDes;
	}

	/**
	 * @param cDes el cDes para establecer
	 */
	public void setDes(String cDes) {
		this.cDes = cDes;
	}

	/**
	 * @return El Res
	 */
	public String getRes() {
		return cRes;
	}

	/**
	 * @param cRes el cRes para establecer
	 */
	public void setRes(String cRes) {
		this.cRes = cRes;
	}

	/**
	 * @return El dCanLog
	 */
	public float getCanLog() {
		return dCanLog;
	}

	/**
	 * @param dCanLog el dCanLog para establecer
	 */
	public void setCanLog(float dCanLog) {
		this.dCanLog = dCanLog;
	}

	/**
	 * @return El dCanCom
	 */
	public float getCanCom() {
		return dCanCom;
	}

	/**
	 * @param dCanCom el dCanCom para establecer
	 */
	public void setCanCom(float dCanCom) {
		this.dCanCom = dCanCom;
	}

	/**
	 * @return El dCanCsm
	 */
	public float getCanCsm() {
		return dCanCsm;
	}

	/**
	 * @param dCanCsm el dCanCsm para establecer
	 */
	public void setCanCsm(float dCanCsm) {
		this.dCanCsm = dCanCsm;
	}

	/**
	 * @return El Can
	 */
	public float getCan() {
		return dCan;
	}

	/**
	 * @param dCan el dCan para establecer
	 */
	public void setCan(float dCan) {
		this.dCan = dCan;
	}

	/**
	 * @return El deciCan
	 */
	public int getDeciCan() {
		return DeciCan;
	}

	/**
	 * @param deciCan el deciCan para establecer
	 */
	public void setDeciCan(int deciCan) {
		DeciCan = deciCan;
	}

	/**
	 * @return El deciPre
	 */
	public int getDeciPre() {
		return DeciPre;
	}

	/**
	 * @param deciPre el deciPre para establecer
	 */
	public void setDeciPre(int deciPre) {
		DeciPre = deciPre;
	}

	/**
	 * @return El deciDto
	 */
	public int getDeciDto() {
		return DeciDto;
	}

	/**
	 * @param deciDto el deciDto para establecer
	 */
	public void setDeciDto(int deciDto) {
		DeciDto = deciDto;
	}

	/**
	 * @return El iRegalos
	 */
	public int getiRegalos() {
		return iRegalos;
	}

	/**
	 * @param iRegalos el iRegalos para establecer
	 */
	public void setiRegalos(int iRegalos) {
		this.iRegalos = iRegalos;
	}

	/**
	 * @return El Imagen
	 */
	public String getImagen() {
		return Imagen;
	}

	/**
	 * @param cImagen el Imagen para establecer
	 */
	public void setImagen(String cImagen) {
		Imagen = cImagen;
	}	
}
