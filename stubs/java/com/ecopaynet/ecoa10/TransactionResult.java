package com.ecopaynet.ecoa10;

import android.graphics.Bitmap;

import java.math.BigInteger;
import java.util.Date;

/**
 * Stand-in for the EcoA10 card-terminal SDK's TransactionResult: the card and the number of an
 * accepted transaction, and what its tickets print.
 */
public class TransactionResult {
	public String cardAID;
	public String cardPAN;
	public String transactionNumber;

	final boolean lDevolucion;
	final BigInteger oImporte;
	final String cOperacionOriginal;
	final Date oFecha = new Date();
	final Bitmap oFirma;

	TransactionResult(boolean devolucion, BigInteger importe, String operacionOriginal, Bitmap firma) {
		lDevolucion = devolucion;
		oImporte = importe;
		cOperacionOriginal = operacionOriginal;
		oFirma = firma;
	}
}
