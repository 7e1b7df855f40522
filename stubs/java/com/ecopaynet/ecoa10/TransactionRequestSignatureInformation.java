package com.ecopaynet.ecoa10;

import java.io.Serializable;

/**
 * Stand-in for the EcoA10 card-terminal SDK's TransactionRequestSignatureInformation: what the
 * cardholder signs for. Its text (toString) is the amount and the masked card number.
 */
public class TransactionRequestSignatureInformation implements Serializable {
	private final String cTexto;

	TransactionRequestSignatureInformation(String texto) {
		cTexto = texto;
	}

	@Override
	public String toString() {
		return cTexto;
	}
}
