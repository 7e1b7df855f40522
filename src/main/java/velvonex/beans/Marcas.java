/*
 * Pairs an integer code with a description text and uses the text as its string form.
 */
package velvonex.beans;

public class Marcas{

	private int fiMarCodigo;
	private String fiMarDescripcion;
	
	public Marcas() {
	}
	
	public Marcas(int fiMarCodigo, String fiMarDescripcion) {
		super();
		this.fiMarCodigo = fiMarCodigo;
		this.fiMarDescripcion = fiMarDescripcion;
	}

	public int getCodigo() {
		return this.fiMarCodigo;
	}

	public void setCodigo(int fiMarCodigo) {
		this.fiMarCodigo = fiMarCodigo;
	}

	public String getDescripcion() {
		return fiMarDescripcion;
	}

	public void setDescripcion(String fiMarDescripcion) {
		this.fiMarDescripcion = fiMarDescripcion;
	}

	/**
	 * Returns the description unchanged, which is null if the no-argument constructor was used and
	 * setDescripcion was never called.
	 */
	@Override
	public String toString(){
		return fiMarDescripcion;
	}
}
