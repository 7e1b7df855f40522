/*
 * Serializable holder of fifteen private int, float and String values, each with a plain getter
 * and setter and no logic between them. The two constructors fill the same first eleven fields;
 * only the longer one also fills DeciCan, NomAgru, Agru and Resto.
 */
package velvonex.beans;

import java.io.Serializable;

public class ReguLinTRZ implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private int Codigo;
	private int Linea;
	private int Num;
	private float Unidades;
	private float Sin ;
	private float Can;
	private String Lote;
	/**
	 * The four Fec fields are Strings that are never parsed here, so their format depends entirely
	 * on the caller.
	 */
	private String FecCad;
	private String FecCon;
	private String FecEnv;
	private String FecFab;
	private int DeciCan;
	private String NomAgru;
	private float Agru;
	private float Resto;
	
	public ReguLinTRZ(){
		
	}
	
	/**
	 * Parameter names do not match field names: pcan is stored in Unidades, pcaja in Sin and
	 * pbotella in Can. Positional callers must follow this mapping.
	 */
	public ReguLinTRZ(int pcodigo,int plinea,int pnum,float pcan
			,float pcaja,float pbotella,String plote,String pfeccad
			,String pfeccon,String pfecenv,String pfecfab,int iDeciCan,String cNomAgru, float dAgru,float dResto
			) {
		super();
		Codigo = pcodigo;
		Linea = plinea;
		Num = pnum;
		Unidades = pcan;
		Sin = pcaja;
		Can = pbotella;
		Lote = plote;
		FecCad = pfeccad;
		FecCon = pfeccon;
		FecEnv = pfecenv;
		FecFab = pfecfab;
		DeciCan=iDeciCan;
		NomAgru=cNomAgru;
		Agru=dAgru;
		Resto=dResto;		
	}
	
	/**
	 * Uses the same mapping as the longer constructor, but DeciCan stays 0, NomAgru stays null,
	 * and Agru and Resto stay 0.0f.
	 */
	public ReguLinTRZ(int pcodigo,int plinea,int pnum,float pcan
			,float pcaja,float pbotella,String plote,String pfeccad
			,String pfeccon,String pfecenv,String pfecfab
			) {
		super();
		Codigo = pcodigo;
		Linea = plinea;
		Num = pnum;
		Unidades = pcan;
		Sin = pcaja;
		Can = pbotella;
		Lote = plote;
		FecCad = pfeccad;
		FecCon = pfeccon;
		FecEnv = pfecenv;
		FecFab = pfecfab;			
	}

	/**
	 * The fields start with an uppercase letter, so introspection derives the property codigo from
	 * getCodigo. Tools that bind by field name see Codigo instead, and the two spellings differ in
	 * case.
	 */
	public int getCodigo() {
		return Codigo;
	}

	public void setCodigo(int codigo) {
		Codigo = codigo;
	}

	public int getLinea() {
		return Linea;
	}

	public void setLinea(int linea) {
		Linea = linea;
	}

	public int getNum() {
		return Num;
	}

	public void setNum(int num) {
		Num = num;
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

	public int getDeciCan() {
		return DeciCan;
	}

	public void setDeciCan(int deciCan) {
		DeciCan = deciCan;
	}

	public String getNomAgru() {
		return NomAgru;
	}

	public void setNomAgru(String nomAgru) {
		NomAgru = nomAgru;
	}

	public float getAgru() {
		return Agru;
	}

	public void setAgru(float agru) {
		Agru = agru;
	}

	public float getResto() {
		return Resto;
	}

	public void setResto(float resto) {
		Resto = resto;
	}

}
