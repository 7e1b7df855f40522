package velvonex.beans;

import java.io.Serializable;

/**
 * Serializable bean. The full constructor sets all fifteen fields.
 */
public class LotesPromA implements Serializable {
		
	/**
	 * Held at 1L so stored instances still deserialize after fields are added.
	 */
	private static final long serialVersionUID = 1L;
	
	private int iNum;
	private String cCod;
	private int iPress;
    private String cDes;
    private String cRes;
    private float dCanLog;
    private float dCanCom;
    private float dCanCsm;
    private float dCan;
    private String cTip;
    private float dVal;
    private int iDeciCan;
	private int iDeciPre;
	private int iDeciDto;
	private String cImagen;
	
    /**
     * All fields stay 0 or null until set.
     */
    public LotesPromA() {
	}
    
    
	/**
	 * dCanLog, dCanCom, dCanCsm, dCan and later dVal are all floats passed by position, so a
	 * swapped argument still compiles. iPress is third in the argument list.
	 */
	public LotesPromA(int iNum, String cCod, int iPress, String cDes,
			String cRes, float dCanLog, float dCanCom, float dCanCsm,
			float dCan, String cTip, float dVal, int iDeciCan, int iDeciPre,
			int iDeciDto, String cImagen) {
		super();
		this.iNum = iNum;
		this.cCod = cCod;
		this.cDes = cDes;
		this.cRes = cRes;
		this.iPress = iPress;
		this.dCanLog = dCanLog;
		this.dCanCom = dCanCom;
		this.dCanCsm = dCanCsm;
		this.dCan = dCan;
		this.cTip = cTip;
		this.dVal = dVal;
		this.iDeciCan = iDeciCan;
		this.iDeciPre = iDeciPre;
		this.iDeciDto = iDeciDto;
		this.cImagen = cImagen;
	}





	/**
	 * @return the iNum
	 */
	public int getiNum() {
		return iNum;
	}
	/**
	 * @param iNum the iNum to set
	 */
	public void setiNum(int iNum) {
		this.iNum = iNum;
	}
	/**
	 * @return the cCod
	 */
	public String getcCod() {
		return cCod;
	}
	/**
	 * @param cCod the cCod to set
	 */
	public void setcCod(String cCod) {
		this.cCod = cCod;
	}
	/**
	 * @return the iPress
	 */
	public int getiPress() {
		return iPress;
	}
	/**
	 * @param iPress the iPress to set
	 */
	public void setiPress(int iPress) {
		this.iPress = iPress;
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
	 * @return the dCanLog
	 */
	public float getdCanLog() {
		return dCanLog;
	}
	/**
	 * @param dCanLog the dCanLog to set
	 */
	public void setdCanLog(float dCanLog) {
		this.dCanLog = dCanLog;
	}
	/**
	 * @return the dCanCom
	 */
	public float getdCanCom() {
		return dCanCom;
	}
	/**
	 * @param dCanCom the dCanCom to set
	 */
	public void setdCanCom(float dCanCom) {
		this.dCanCom = dCanCom;
	}
	/**
	 * @return the dCanCsm
	 */
	public float getdCanCsm() {
		return dCanCsm;
	}
	/**
	 * @param dCanCsm the dCanCsm to set
	 */
	public void setdCanCsm(float dCanCsm) {
		this.dCanCsm = dCanCsm;
	}
	/**
	 * @return the dCan
	 */
	public float getdCan() {
		return dCan;
	}
	/**
	 * @param dCan the dCan to set
	 */
	public void setdCan(float dCan) {
		this.dCan = dCan;
	}
	/**
	 * @return the cTip
	 */
	public String getcTip() {
		return cTip;
	}
	/**
	 * @param cTip the cTip to set
	 */
	public void setcTip(String cTip) {
		this.cTip = cTip;
	}
	/**
	 * @return the dVal
	 */
	public float getdVal() {
		return dVal;
	}
	/**
	 * @param dVal the dVal to set
	 */
	public void setdVal(float dVal) {
		this.dVal = dVal;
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
	 * @return the iDeciPre
	 */
	public int getiDeciPre() {
		return iDeciPre;
	}
	/**
	 * @param iDeciPre the iDeciPre to set
	 */
	public void setiDeciPre(int iDeciPre) {
		this.iDeciPre = iDeciPre;
	}
	/**
	 * @return the iDeciDto
	 */
	public int getiDeciDto() {
		return iDeciDto;
	}
	/**
	 * @param iDeciDto the iDeciDto to set
	 */
	public void setiDeciDto(int iDeciDto) {
		this.iDeciDto = iDeciDto;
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
}
