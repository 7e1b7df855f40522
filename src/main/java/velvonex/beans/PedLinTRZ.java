/*
 * Holds one flat record of eighteen private fields, set either all at once through the positional
 * constructor or one by one through the empty constructor and setters, with each getter and setter
 * reading or replacing a single field without checks. After iTrz_Ind, its next six fields repeat
 * the String, int, String, int, int, float group that opens PedImpCAB and PedidosIvas.
 */
package velvonex.beans;

public class PedLinTRZ {

	private static final long serialVersionUID = 1L;
	
	private int iTrz_Ind;
	
	private String Ped;
	private int Eje;
	private String Ser;
	private int Cen;
	private int Ter;
	private float Num;
	private int inea;
	private int SubLinea;
	private int Numero;
	/**
	 * Unidades, Sin and Can are floats, so a fractional value such as 2.5 is kept, unlike the int
	 * counters inea, SubLinea and Numero.
	 */
	private float Unidades;
	private float Sin;
	private float Can;
	private String Lote;
	/**
	 * The four Fec fields are plain Strings with no parsing, so any text or null is stored and
	 * returned unchanged.
	 */
	private String FecCad;
	private String FecCon;
	private String FecEnv;
	private String FecFab;
	
	
	// Constructor de clase vacio: 
	public PedLinTRZ() {
		
	}
	
	// Constructor de clase con parametros: 
	public PedLinTRZ(int iTrz_Ind, String ped, int eje, String ser, int cen,
			int ter, float num, int inea, int subLinea, int numero,
			float unidades, float sin, float can, String lote, String fecCad,
			String fecCon, String fecEnv, String fecFab) {

		// Only iTrz_Ind and inea need the this. prefix, because their parameters share the field's
		// exact name; without it the assignment would copy the parameter onto itself and leave the
		// field at 0. The other parameters differ from their fields in case (ped versus Ped), so
		// the bare name already refers to the field.
		this.iTrz_Ind = iTrz_Ind;
		
		Ped = ped;
		Eje = eje;
		Ser = ser;
		Cen = cen;
		Ter = ter;
		Num = num;
		this.inea = inea;
		SubLinea = subLinea;
		Numero = numero;
		Unidades = unidades;
		Sin = sin;
		Can = can;
		Lote = lote;
		FecCad = fecCad;
		FecCon = fecCon;
		FecEnv = fecEnv;
		FecFab = fecFab;
	}

	
	
	
	// Getters y Setters a los distintos campos: 

	public int getiTrz_Ind() {
		return iTrz_Ind;
	}

	public void setiTrz_Ind(int iTrz_Ind) {
		this.iTrz_Ind = iTrz_Ind;
	}

	public String getPed() {
		return Ped;
	}

	public void setPed(String ped) {
		Ped = ped;
	}

	public int getEje() {
		return Eje;
	}

	public void setEje(int eje) {
		Eje = eje;
	}

	public String getSer() {
		return Ser;
	}

	public void setSer(String ser) {
		Ser = ser;
	}

	public int getCen() {
		return Cen;
	}

	public void setCen(int cen) {
		Cen = cen;
	}

	public int getTer() {
		return Ter;
	}

	public void setTer(int ter) {
		Ter = ter;
	}

	public float getNum() {
		return Num;
	}

	public void setNum(float num) {
		Num = num;
	}

	public int getInea() {
		return inea;
	}

	public void setInea(int inea) {
		this.inea = inea;
	}

	public int getSubLinea() {
		return SubLinea;
	}

	public void setSubLinea(int subLinea) {
		SubLinea = subLinea;
	}

	public int getNumero() {
		return Numero;
	}

	public void setNumero(int numero) {
		Numero = numero;
	}

	public float getUnidades() {
		return Unidades;
	}

	public void setUnidades(float unidades) {
		Unidades = unidades;
	}

	public float getSin() {
		return Sin;
	}

	public void setSin(float sin) {
		Sin = sin;
	}

	public float getCan() {
		return Can;
	}

	public void setCan(float can) {
		Can = can;
	}

	public String getLote() {
		return Lote;
	}

	public void setLote(String lote) {
		Lote = lote;
	}

	public String getFecCad() {
		return FecCad;
	}

	public void setFecCad(String fecCad) {
		FecCad = fecCad;
	}

	public String getFecCon() {
		return FecCon;
	}

	public void setFecCon(String fecCon) {
		FecCon = fecCon;
	}

	public String getFecEnv() {
		return FecEnv;
	}

	public void setFecEnv(String fecEnv) {
		FecEnv = fecEnv;
	}

	public String getFecFab() {
		return FecFab;
	}

	public void setFecFab(String fecFab) {
		FecFab = fecFab;
	}

	
	
}
