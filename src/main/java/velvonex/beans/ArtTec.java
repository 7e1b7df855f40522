/*
 * Holds one ArtTec row: an id, a code, four ints, a default marker and a file name, plus
 * fcArtImtDes and three name strings that only the twelve-argument constructor or their setters
 * fill. Reads and writes go through accessors named without the fc/fi prefix, and toString lists
 * every field raw. It does not implement Serializable, and unlike ArtImg its getters return null
 * fields unchanged.
 */
package velvonex.beans;

public class ArtTec {
	private int _idImt;	
	private String fcArtImtCod;
	private String fcArtImtDes;
	private int fiArtImtPrese; //integer 
	private int fiArtImtFam;//integer
	private String fcArtImtFamNom;
	private int fiArtImtSubf;//integer
	private String fcArtImtSubfNom;
	private int fiArtImtDiv;//integer
	private String fcArtImtDivNom;
	private String fcArtImtPredet;
	private String fcArtImtFich;//nombre_fichero.jpg

	public ArtTec() {
		super();
	}

	/**
	 * Leaves fcArtImtDes, fcArtImtFamNom, fcArtImtSubfNom and fcArtImtDivNom null; only the
	 * setters or the twelve-argument constructor fill them.
	 */
	public ArtTec(int _idImt, String fcArtImtCod, int fiArtImtPrese,
			int fiArtImtFam, int fiArtImtSubf, int fiArtImtDiv,
			String fcArtImtPredet, String fcArtImtFich) {
		super();
		this._idImt = _idImt;			
		this.fcArtImtCod = fcArtImtCod;
		this.fiArtImtPrese = fiArtImtPrese;
		this.fiArtImtFam = fiArtImtFam;
		this.fiArtImtSubf = fiArtImtSubf;
		this.fiArtImtDiv = fiArtImtDiv;
		this.fcArtImtPredet = fcArtImtPredet;
		this.fcArtImtFich = fcArtImtFich;
	}
	
	/**
	 * The String parameters fcArtImtFam, fcArtImtSubf and fcArtImtDiv each follow their int
	 * counterpart and go into the matching *Nom field; for example, the family pair (3, "X") puts
	 * 3 in fiArtImtFam and "X" in fcArtImtFamNom. fcArtImtDes is the fourth argument, though it is
	 * assigned near the end.
	 */
	public ArtTec(int _idImt, String fcArtImtCod, int fiArtImtPrese,
			String fcArtImtDes, int fiArtImtFam, String fcArtImtFam, 
			int fiArtImtSubf, String fcArtImtSubf, int fiArtImtDiv, 
			String fcArtImtDiv, String fcArtImtPredet, String fcArtImtFich) {
		
		super();
		this._idImt = _idImt;
		this.fcArtImtCod = fcArtImtCod;
		this.fiArtImtPrese = fiArtImtPrese;
		this.fiArtImtFam = fiArtImtFam;
		this.fiArtImtSubf = fiArtImtSubf;
		this.fiArtImtDiv = fiArtImtDiv;
		this.fcArtImtPredet = fcArtImtPredet;
		this.fcArtImtFich = fcArtImtFich;
		this.fcArtImtDes = fcArtImtDes;
		this.fcArtImtFamNom = fcArtImtFam;
		this.fcArtImtSubfNom = fcArtImtSubf;
		this.fcArtImtDivNom = fcArtImtDiv;
	}

	public int get_idImt() {
		return _idImt;
	}

	public void set_idImt(int _idImt) {
		this._idImt = _idImt;
	}

	/**
	 * Accessor names drop the fc/fi prefix, so the bean property here is artImtCod while the field
	 * is fcArtImtCod. The same holds for every getter and setter below; only get_idImt and
	 * set_idImt match their field name.
	 */
	public String getArtImtCod() {
		return fcArtImtCod;
	}

	public void setArtImtCod(String fcArtImtCod) {
		this.fcArtImtCod = fcArtImtCod;
	}

	public String getArtImtDes() {
		return fcArtImtDes;
	}

	public void setArtImtDes(String fcArtImtDes) {
		this.fcArtImtDes = fcArtImtDes;
	}
	
	public int getArtImtPrese() {
		return fiArtImtPrese;
	}

	public void setArtImtPrese(int fiArtImtPrese) {
		this.fiArtImtPrese = fiArtImtPrese;
	}

	public int getArtImtFam() {
		return fiArtImtFam;
	}

	public void setArtImtFam(int fiArtImtFam) {
		this.fiArtImtFam = fiArtImtFam;
	}

	public String getArtImtFamNom() {
		return fcArtImtFamNom;
	}

	public void setArtImtFamNom(String fcArtImtFamNom) {
		this.fcArtImtFamNom = fcArtImtFamNom;
	}

	public int getArtImtSubf() {
		return fiArtImtSubf;
	}

	public void setArtImtSubf(int fiArtImtSubf) {
		this.fiArtImtSubf = fiArtImtSubf;
	}

	public String getArtImtSubfNom() {
		return fcArtImtSubfNom;
	}

	public void setArtImtSubfNom(String fcArtImtSubfNom) {
		this.fcArtImtSubfNom = fcArtImtSubfNom;
	}

	public int getArtImtDiv() {
		return fiArtImtDiv;
	}

	public void setArtImtDiv(int fiArtImtDiv) {
		this.fiArtImtDiv = fiArtImtDiv;
	}

	public String getArtImtDivNom() {
		return fcArtImtDivNom;
	}

	public void setArtImtDivNom(String fcArtImtDivNom) {
		this.fcArtImtDivNom = fcArtImtDivNom;
	}

	public String getArtImtPredet() {
		return fcArtImtPredet;
	}

	public void setArtImtPredet(String fcArtImtPredet) {
		this.fcArtImtPredet = fcArtImtPredet;
	}

	public String getArtImtFich() {
		return fcArtImtFich;
	}

	public void setArtImtFich(String fcArtImtFich) {
		this.fcArtImtFich = fcArtImtFich;
	}

	@Override
	public String toString() {
		// _idImt is printed under the label _id, and null strings appear as the text null.
		return "ARTTEC [_id=" + _idImt + ", fcArtImtCod=" + fcArtImtCod
				+ ", fcArtImtDes=" + fcArtImtDes + ", fiArtImtPrese="
				+ fiArtImtPrese + ", fiArtImtFam=" + fiArtImtFam
				+ ", fcArtImtFamNom=" + fcArtImtFamNom + ", fiArtImtSubf="
				+ fiArtImtSubf + ", fcArtImtSubfNom=" + fcArtImtSubfNom
				+ ", fiArtImtDiv=" + fiArtImtDiv + ", fcArtImtDivNom="
				+ fcArtImtDivNom + ", fcArtImtPredet=" + fcArtImtPredet
				+ ", fcArtImtFich=" + fcArtImtFich + "]";
	}
}
