package com.ecopaynet.ecoa10;

import java.io.Serializable;

/**
 * Stand-in for the EcoA10 card-terminal SDK's Error: the code and text of a failed transaction.
 */
public class Error implements Serializable {
	private final String cCodigo;
	private final String cMensaje;

	Error(String code, String message) {
		cCodigo = code;
		cMensaje = message;
	}

	public String getCode() {
		return cCodigo;
	}

	public String getMessage() {
		return cMensaje;
	}
}
