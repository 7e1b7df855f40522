package velvonex.beans;

import java.io.Serializable;

/**
 * Agent (AGENTES): code, centre, and the flag strings COB, IMP, VAR and CAM that the screens read
 * by character position.
 */
public class Agente implements Serializable {
	private static final long serialVersionUID = 1L;
	private int iCodigo;
	private int iCentro;
	private String cCOB;
	private String cIMP;
	private String cVAR;
	private String cCAM;
	private String cVarWS;

	public Agente(int iCodigo, int iCentro, String cCOB, String cIMP, String cVAR, String cCAM,
			String cVarWS) {
		this.iCodigo = iCodigo;
		this.iCentro = iCentro;
		this.cCOB = cCOB;
		this.cIMP = cIMP;
		this.cVAR = cVAR;
		this.cCAM = cCAM;
		this.cVarWS = cVarWS;
	}

	public int getCodigo() {
		return iCodigo;
	}

	public int getCentro() {
		return iCentro;
	}

	public String getCOB() {
		return cCOB;
	}

	public String getIMP() {
		return cIMP;
	}

	public String getVAR() {
		return cVAR;
	}

	public String getCAM() {
		return cCAM;
	}

	public String getcVarWS() {
		return cVarWS;
	}
}
