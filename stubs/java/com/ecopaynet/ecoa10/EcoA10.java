package com.ecopaynet.ecoa10;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.Handler;
import android.os.Looper;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the EcoA10 card-terminal SDK (a payment device's library, not to be had): it lets
 * the payment screen run without the terminal. A sale or refund of an amount (in cents) goes as the
 * terminal would take it: a message, then the request for the cardholder's signature; with the
 * signature back the transaction completes (without it, it fails), always on the main thread. No
 * card is read: the terminal reports the stand-in's test card, and numbers its transactions itself.
 */
public final class EcoA10 {
	private static final String TARJETA_AID = "A0000000031010";
	private static final String TARJETA_PAN = "************0000";
	private static final int ANCHO_TICKET = 384;
	private static final int ALTO_LINEA = 30;

	private static Handler oHilo;
	private static Events.Transaction oOyente;
	private static boolean lDevolucion;
	private static BigInteger oImporte;
	private static String cOperacionOriginal;
	private static int iOperacion = (int) (System.currentTimeMillis() / 1000 % 100000) * 10;

	private EcoA10() {
	}

	public static boolean sale(BigInteger amount, Events.Transaction listener) {
		return inicia(false, amount, null, listener);
	}

	public static boolean refund(BigInteger amount, String operationNumber, String authorizationCode, Date saleDate,
			Events.Transaction listener) {
		if (operationNumber == null || operationNumber.trim().isEmpty() || authorizationCode == null
				|| authorizationCode.trim().isEmpty() || saleDate == null) {
			return false;
		}
		return inicia(true, amount, operationNumber.trim(), listener);
	}

	private static boolean inicia(final boolean devolucion, BigInteger importe, String operacion, final Events.Transaction oyente) {
		if (importe == null || importe.signum() <= 0 || oyente == null) {
			return false;
		}
		terminate();
		oHilo = new Handler(Looper.getMainLooper());
		oOyente = oyente;
		lDevolucion = devolucion;
		oImporte = importe;
		cOperacionOriginal = operacion;
		final String cImporte = importe(importe);
		oHilo.post(new Runnable() {
			@Override
			public void run() {
				oyente.onTransactionDisplayMessage((devolucion ? "DEVOLUCION " : "VENTA ") + cImporte + "\nFIRME EL PAGO");
				oyente.onTransactionRequestSignature(
						new TransactionRequestSignatureInformation(cImporte + "  " + TARJETA_PAN));
			}
		});
		return true;
	}

	/** The cardholder's signature, or null when it was not given: the transaction fails. */
	public static void returnTransactionRequestedSignature(Bitmap signature) {
		final Events.Transaction oyente = oOyente;
		if (oyente == null) {
			return;
		}
		if (signature == null) {
			final Error oError = new Error("0101", "FIRMA NO REALIZADA: OPERACION CANCELADA");
			oHilo.post(new Runnable() {
				@Override
				public void run() {
					oyente.onTransactionError(oError);
				}
			});
			return;
		}
		final TransactionResult oResultado = new TransactionResult(lDevolucion, oImporte, cOperacionOriginal, signature);
		oResultado.cardAID = TARJETA_AID;
		oResultado.cardPAN = TARJETA_PAN;
		oResultado.transactionNumber = String.format(Locale.US, "%06d", ++iOperacion % 1000000);
		oHilo.post(new Runnable() {
			@Override
			public void run() {
				oyente.onTransactionComplete(oResultado);
			}
		});
	}

	/** Ends the transaction in course; its pending callbacks are dropped. */
	public static void terminate() {
		if (oHilo != null) {
			oHilo.removeCallbacksAndMessages(null);
		}
		oOyente = null;
	}

	/** The merchant's copy (with the signature) and the cardholder's copy. */
	public static Bitmap[] generateTransactionTicketsBMP(TransactionResult result) {
		Bitmap[] aTickets = new Bitmap[2];
		for (int i = 0; i < 2; i++) {
			ArrayList<String> aLineas = lineas(result, i == 0);
			aTickets[i] = Bitmap.createBitmap(ANCHO_TICKET, alto(result, aLineas, i == 0), Bitmap.Config.ARGB_8888);
			dibuja(new Canvas(aTickets[i]), result, aLineas, i == 0);
		}
		return aTickets;
	}

	/** The same two tickets, one page each. */
	public static PdfDocument[] generateTransactionTicketsPDF(TransactionResult result) {
		PdfDocument[] aTickets = new PdfDocument[2];
		for (int i = 0; i < 2; i++) {
			ArrayList<String> aLineas = lineas(result, i == 0);
			aTickets[i] = new PdfDocument();
			PdfDocument.Page oPagina = aTickets[i].startPage(
					new PdfDocument.PageInfo.Builder(ANCHO_TICKET, alto(result, aLineas, i == 0), 1).create());
			dibuja(oPagina.getCanvas(), result, aLineas, i == 0);
			aTickets[i].finishPage(oPagina);
		}
		return aTickets;
	}

	private static ArrayList<String> lineas(TransactionResult r, boolean comercio) {
		ArrayList<String> aLineas = new ArrayList<>();
		aLineas.add(r.lDevolucion ? "DEVOLUCION" : "VENTA");
		aLineas.add(new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(r.oFecha));
		aLineas.add("TARJETA: " + r.cardPAN);
		aLineas.add("AID: " + r.cardAID);
		aLineas.add("OPERACION: " + r.transactionNumber);
		if (r.cOperacionOriginal != null) {
			aLineas.add("OP. ORIGINAL: " + r.cOperacionOriginal);
		}
		aLineas.add("IMPORTE: " + importe(r.oImporte));
		aLineas.add(comercio ? "COPIA PARA EL COMERCIO" : "COPIA PARA EL CLIENTE");
		return aLineas;
	}

	private static int alto(TransactionResult r, ArrayList<String> lineas, boolean comercio) {
		return (lineas.size() + 1) * ALTO_LINEA + (comercio && r.oFirma != null ? firma(r).getHeight() + ALTO_LINEA : 0);
	}

	private static Bitmap firma(TransactionResult r) {
		int iAlto = Math.max(1, r.oFirma.getHeight() * (ANCHO_TICKET - 20) / Math.max(1, r.oFirma.getWidth()));
		return Bitmap.createScaledBitmap(r.oFirma, ANCHO_TICKET - 20, Math.min(iAlto, 200), true);
	}

	private static void dibuja(Canvas c, TransactionResult r, ArrayList<String> lineas, boolean comercio) {
		c.drawColor(Color.WHITE);
		Paint oPintor = new Paint(Paint.ANTI_ALIAS_FLAG);
		oPintor.setColor(Color.BLACK);
		oPintor.setTextSize(22);
		float y = ALTO_LINEA;
		for (String cLinea : lineas) {
			c.drawText(cLinea, 10, y, oPintor);
			y += ALTO_LINEA;
		}
		if (comercio && r.oFirma != null) {
			c.drawBitmap(firma(r), 10, y, null);
		}
	}

	/** Cents as "12,34 EUR". */
	private static String importe(BigInteger centimos) {
		return new BigDecimal(centimos, 2).toPlainString().replace('.', ',') + " EUR";
	}
}
