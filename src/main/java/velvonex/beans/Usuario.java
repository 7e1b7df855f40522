/*
 * Holds one user record as a serializable bean: a numeric id, a code, a name, a clave and an int
 * read back through getAge. All of them are set together by the five-argument constructor or one
 * by one through setters.
 */
package velvonex.beans;

import java.io.Serializable;

public class Usuario implements Serializable 
{
	private static final long serialVersionUID = 1L;
	private int _id;
	private String cCod;	// fcUsuCod;
	private String cNombre;	// fcUsuNom;
	private String cClave;	// fcUsuClave;
	private int iAge;	// fiUsuAgente;
	
	// Constructor
	public Usuario() {
		
	}
	
	// Constructor con parámetros
	public Usuario(int id, String cUsuCod, String cUsuNom, String cUsuClave, int iUsuAge)
	{           
		this._id = id;
		this.cCod = cUsuCod; 
		this.cNombre = cUsuNom; 
		this.cClave = cUsuClave; 
		this.iAge = iUsuAge;
	}
	
	// Métodos get y setters
	public int get_id() 
	{
    	return _id;
    }

    public void set_id(int _id) 
    {
    	this._id = _id;
    }

    /**
     * Accessor names differ from the fields: getCodigo, getNom, getClave and getAge read cCod,
     * cNombre, cClave and iAge.
     */
    public String getCodigo() 
    {
    	return cCod;
    }

    public void setCodigo(String cCodigo) 
    {
    	this.cCod = cCodigo;
    }

    public String getNom() 
    {
    	return cNombre;
    }

    public void setNom(String cNom) 
    {
    	this.cNombre = cNom;
    }
    
    public String getClave() 
    {
    	return cClave;
    }

    public void setClave(String cKey) 
    {
    	this.cClave = cKey;
    }
    
    public int getAge() 
    {
    	return iAge;
    }

    public void setAge(int iAgente) 
    {
    	this.iAge = iAgente;
    }
    
    @Override
	public String toString() 
    {
		// Prints all five fields, the clave included, under labels that differ from the field
		// names.
		return "Usuario [_id=" + _id + ", fcUsuCod=" + cCod + ", fcUsuNom="
				+ cNombre + ", fcUsuClave=" + cClave + ", fiUsuAgente="
				+ iAge + "]";
	}

}
