/*
 * Keeps one client's survey answers: iCodigo, cNombre, iRuta, the client (cCliente, iDE) and
 * fifteen answer Strings, five for each of three questions. All twenty values come through one
 * constructor. The answer parameters run question 1 answers 1 to 5, then question 2, then question
 * 3. Because they all share the String type, a misplaced argument still compiles and silently
 * files an answer under the wrong question.
 */
package velvonex.beans;

import java.io.Serializable;

/**
 * A client's answers to a survey (ENCUESTASRESP): five answers to each of three questions.
 */
public class EncuestasResp implements Serializable {
	/**
	 * Serialization version number; keep it unchanged so serialized answers stay readable.
	 */
	private static final long serialVersionUID = 1L;
	private int iCodigo;
	private String cNombre;
	private int iRuta;
	private String cCliente;
	private int iDE;
	/**
	 * The fields follow the Preg<n>Resp<m> pattern. Adding a sixth answer means a new field, a new
	 * constructor parameter and a new assignment for each of the three questions.
	 */
	private String cPreg1Resp1;
	private String cPreg1Resp2;
	private String cPreg1Resp3;
	private String cPreg1Resp4;
	private String cPreg1Resp5;
	private String cPreg2Resp1;
	private String cPreg2Resp2;
	private String cPreg2Resp3;
	private String cPreg2Resp4;
	private String cPreg2Resp5;
	private String cPreg3Resp1;
	private String cPreg3Resp2;
	private String cPreg3Resp3;
	private String cPreg3Resp4;
	private String cPreg3Resp5;

	public EncuestasResp(int iCodigo, String cNombre, int iRuta, String cCliente, int iDE,
			String cPreg1Resp1, String cPreg1Resp2, String cPreg1Resp3, String cPreg1Resp4,
			String cPreg1Resp5, String cPreg2Resp1, String cPreg2Resp2, String cPreg2Resp3,
			String cPreg2Resp4, String cPreg2Resp5, String cPreg3Resp1, String cPreg3Resp2,
			String cPreg3Resp3, String cPreg3Resp4, String cPreg3Resp5) {
		this.iCodigo = iCodigo;
		this.cNombre = cNombre;
		this.iRuta = iRuta;
		this.cCliente = cCliente;
		this.iDE = iDE;
		this.cPreg1Resp1 = cPreg1Resp1;
		this.cPreg1Resp2 = cPreg1Resp2;
		this.cPreg1Resp3 = cPreg1Resp3;
		this.cPreg1Resp4 = cPreg1Resp4;
		this.cPreg1Resp5 = cPreg1Resp5;
		this.cPreg2Resp1 = cPreg2Resp1;
		this.cPreg2Resp2 = cPreg2Resp2;
		this.cPreg2Resp3 = cPreg2Resp3;
		this.cPreg2Resp4 = cPreg2Resp4;
		this.cPreg2Resp5 = cPreg2Resp5;
		this.cPreg3Resp1 = cPreg3Resp1;
		this.cPreg3Resp2 = cPreg3Resp2;
		this.cPreg3Resp3 = cPreg3Resp3;
		this.cPreg3Resp4 = cPreg3Resp4;
		this.cPreg3Resp5 = cPreg3Resp5;
	}
}
