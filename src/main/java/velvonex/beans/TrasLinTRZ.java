/*
 * Holds one line of a traceability record as a serializable value object. It carries item and line
 * numbers, three float quantities, a lot code, four dates kept as plain strings, and grouping
 * data. Either constructor fills the fields in one call. After that, each field is read or
 * replaced through its own getter and setter, and nothing is validated or derived.
 */
package velvonex.beans;

import java.io.Serializable;

public class TrasLinTRZ implements Serializable
{
	/**
	 * Fixed at 1 so that serialized copies stay readable while the field list is unchanged;
	 * changing the fields without changing it can make deserialization fail or mismatch.
	 */
	private static final long serialVersionUID = 1L;
	private int Codigo; 					/* ID ARTICULO */
	private int Linea; 						/* Nş DE LINEA DE PEDIDO */
	private int Num; 						/* iItem1 */
	/**
	 * Quantities are floats, so fractional units are allowed, and large or many-digit values lose
	 * precision; DeciCan is stored alongside them but is never applied to them here.
	 */
	private float Unidades;                 /* unidades del mispedidos */
	private float Sin; 						/* iNumBultos */
	private float Can; 						/* dCanArt */ 
	private String Lote; 					/* cLoteArt */
	/**
	 * The four dates are stored exactly as given, with no parsing or format check, so any format
	 * or a null passes through.
	 */
	private String FecCad; 					/* dCadArt */
	private String FecCon; 					/* dConArt */
	private String FecEnv; 					/* dEnvArt */
	private String FecFab; 					/* dFabArt */
	private int DeciCan;					/* iDeciCan */ 
	private String NomAgru; 				/* cNomAgru */
	private float Agru; 					/* dAgru */
	private float Resto; 					/* dResto */
 
	public TrasLinTRZ() 
	{
	}

	/**
	 * Sets all fifteen fields; the parameter named son is stored in Sin.
	 */
	public TrasLinTRZ(int holdCodigo, int holdLinea, int holdNum,float holdUni, float son, float can, 
	String holdLote,String dateFecCad, String dateFecCon,String dateFecEnv,
	String dateFecFab,int iDeciCan,String cNomAgru,float dAgru,float dResto) 
	{
	    this.Codigo = holdCodigo;
	    this.Linea = holdLinea; 
	    this.Num = holdNum;
	    this.Unidades = holdUni;
	    this.Sin = son; 		
	    this.Can = can; 	
	    this.Lote = holdLote; 
	    this.FecCad = dateFecCad; 	
	    this.FecCon = dateFecCon;	
	    this.FecEnv = dateFecEnv; 
	    this.FecFab = dateFecFab;	
	    this.DeciCan=iDeciCan;
	    this.NomAgru=cNomAgru;
	    this.Agru=dAgru; 	
	    this.Resto=dResto; 
	}
	
	/**
	 * Sets only the first eleven fields, so DeciCan, Agru and Resto stay 0 and NomAgru stays null
	 * until their setters are called.
	 */
	public TrasLinTRZ(int holdCodigo, int holdLinea, int holdNum,float holdUni, float son, float can, 
		String holdLote,String dateFecCad, String dateFecCon,String dateFecEnv,
		String dateFecFab) 
		{
		    this.Codigo = holdCodigo;
		    this.Linea = holdLinea; 
		    this.Num = holdNum;
		    this.Unidades = holdUni;
		    this.Sin = son; 		
		    this.Can = can; 	
		    this.Lote = holdLote; 
		    this.FecCad = dateFecCad; 	
		    this.FecCon = dateFecCon;	
		    this.FecEnv = dateFecEnv; 
		    this.FecFab = dateFecFab;	
		}
	
	public int getCodigo()
	{
		return Codigo;
	}
	
	public void setCodigo(int holdCodigo)
	{
		this.Codigo = holdCodigo;
	}
	
	public int getLinea()
	{
		return Linea;
	}
	
	public void setLinea(int holdLinea)
	{
		this.Linea = holdLinea;
	}
	
	public int getNum()
	{
		return Num;
	}
	
	public void setNum(int holdNum)
	{
		this.Num = holdNum;
	}
	
	public float getUnidades()
	{
		return Unidades;
	}
	
	public void setUnidades(float holdUni)
	{
		this.Unidades = holdUni;
	}
	
	public float getSin()
	{
		return Sin;
	}
	
	/**
	 * Takes the value named son and stores it in Sin, as the constructors do.
	 */
	public void setSin(float son)
	{
		this.Sin = son;
	}
	
	public float getCan()
	{
		return Can;
	}
	
	public void setCan(float can) 
	{
		this.Can = can;
	}

	public String getLote()
	{
		return Lote;
	}
	
	public void setLote(String holdLote)
	{
		this.Lote = holdLote;
	}
	
	public String getFecCad() 
	{
		return FecCad;
	}
	
	public void setFecCad(String holdFecCad) 
	{
		this.FecCad = holdFecCad;
	}
	
	public String getFecCon() 
	{
		return FecCon;
	}

	public void setFecCon(String holdFecCon) 
	{
		this.FecCon = holdFecCon;
	}
	
	public String getFecEnv() 
	{
		return FecEnv;
	}
	
	public void setFecEnv(String holdFecEnv) 
	{
		this.FecEnv = holdFecEnv;
	}
	
	public String getFecFab() 
	{
		return FecFab;
	}
	
	public void setFecFab(String holdFecFab) 
	{
		this.FecFab = holdFecFab;
	}

	public int getDeciCan() 
	{
		return DeciCan;
	}

	public void setDeciCan(int iDeciCan) 
	{
		this.DeciCan = iDeciCan;
	}
	
	public String getNomAgru() 
	{
		return NomAgru;
	}

	public void setNomAgru(String cNomAgru) 
	{
		this.NomAgru = cNomAgru;
	}
	
	public float getAgru() 
	{
		return Agru;
	}

	public void setAgru(float dAgru) 
	{
		this.Agru = dAgru;
	}
	
	public float getResto() 
	{
		return Resto;
	}

	public void setResto(float dResto) 
	{
		this.Resto = dResto;
	}

}
