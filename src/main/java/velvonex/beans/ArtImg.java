/*
 * Holds one ArtImg row of eight fields, built empty, from fcArtImgFich alone, or from every field.
 * Its getters turn a null fcArtImgPredet or fcArtImgFich into an empty string. Unlike most holders
 * in this package it does not implement Serializable.
 */
package velvonex.beans;

public class ArtImg {
	private int _idimg;	
	private String fcArtImgCod;
	private int fiArtImgPrese; //integer 
	private int fiArtImgFam;//integer
	private int fiArtImgSubf;//integer
	private int fiArtImgDiv;//integer
	private String fcArtImgPredet;
	private String fcArtImgFich;//nombre_fichero.jpg

		
	public ArtImg() {
		super();
	}

	/**
	 * Sets only fcArtImgFich. _idimg and the four int fields stay 0, and fcArtImgCod and
	 * fcArtImgPredet stay null, which getFcArtImgPredet reports as an empty string.
	 */
	public ArtImg(String fcArtImgFich){
		this.fcArtImgFich = fcArtImgFich;
	}

	
	public ArtImg(int _idimg, String fcArtImgCod, int fiArtImgPrese,
			int fiArtImgFam, int fiArtImgSubf, int fiArtImgDiv,
			String fcArtImgPredet, String fcArtImgFich) {
		super();
		this._idimg = _idimg;
		this.fcArtImgCod = fcArtImgCod;
		this.fiArtImgPrese = fiArtImgPrese;
		this.fiArtImgFam = fiArtImgFam;
		this.fiArtImgSubf = fiArtImgSubf;
		this.fiArtImgDiv = fiArtImgDiv;
		this.fcArtImgPredet = fcArtImgPredet;
		this.fcArtImgFich = fcArtImgFich;
	}
	

	public int get_idimg() {
		return _idimg;
	}

	public void set_idimg(int _idimg) {
		this._idimg = _idimg;
	}

	public String getFcArtImgCod() {
		return fcArtImgCod;
	}

	public void setFcArtImgCod(String fcArtImgCod) {
		this.fcArtImgCod = fcArtImgCod;
	}

	public int getFiArtImgPrese() {
		return fiArtImgPrese;
	}

	public void setFiArtImgPrese(int fiArtImgPrese) {
		this.fiArtImgPrese = fiArtImgPrese;
	}

	public int getFiArtImgFam() {
		return fiArtImgFam;
	}

	public void setFiArtImgFam(int fiArtImgFam) {
		this.fiArtImgFam = fiArtImgFam;
	}

	public int getFiArtImgSubf() {
		return fiArtImgSubf;
	}

	public void setFiArtImgSubf(int fiArtImgSubf) {
		this.fiArtImgSubf = fiArtImgSubf;
	}

	public int getFiArtImgDiv() {
		return fiArtImgDiv;
	}

	public void setFiArtImgDiv(int fiArtImgDiv) {
		this.fiArtImgDiv = fiArtImgDiv;
	}
	
	public String getFcArtImgPredet() {
		// Null becomes an empty string here, so callers can call isEmpty or equals without a null
		// check, but an unset value and an explicit empty string look the same.
		return (fcArtImgPredet == null) ? "" : fcArtImgPredet;
	}

	public void setFcArtImgPredet(String fcArtImgPredet) {
		this.fcArtImgPredet = fcArtImgPredet;
	}

	public String getFcArtImgFich() {
		return (fcArtImgFich == null) ? "" : fcArtImgFich;
	}

	public void setFcArtImgFich(String fcArtImgFich) {
		this.fcArtImgFich = fcArtImgFich;
	}

	@Override
	public String toString() {
		// Reads the fields directly, so an unset fcArtImgPredet or fcArtImgFich prints as null
		// here even though its getter returns an empty string. _idimg is shown under the label
		// _id.
		return "ARTIMG [_id=" + _idimg + ", fcArtImgCod=" + fcArtImgCod
				+ ", fiArtImgPrese=" + fiArtImgPrese + ", fiArtImgFam="
				+ fiArtImgFam + ", fiArtImgSubf=" + fiArtImgSubf
				+ ", fiArtImgDiv=" + fiArtImgDiv + ", fcArtImgPredet="
				+ fcArtImgPredet + ", fcArtImgFich=" + fcArtImgFich + "]";
	}
}
