package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Stand-in for the ksoap2 library's HttpTransportSE: one SOAP 1.1 call over HTTP with the JDK's
 * HttpURLConnection. It POSTs the envelope (text/xml, UTF-8, with the SOAPAction header) and reads
 * the reply into the envelope; a reply with an HTTP error status is read too, as SOAP servers send
 * their Faults with status 500.
 */
public class HttpTransportSE {
	private static final int TIMEOUT = 20000;

	/** When true, the request and the reply of each call are printed to standard output. */
	public boolean debug;
	private final String cUrl;
	private String cXmlVersionTag = "";
	private HttpURLConnection oConexion;

	public HttpTransportSE(String url) {
		cUrl = url;
	}

	/** Text written ahead of the envelope, e.g. the XML declaration. */
	public void setXmlVersionTag(String tag) {
		cXmlVersionTag = tag;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		String cPeticion = cXmlVersionTag + envelope.write();
		byte[] aPeticion = cPeticion.getBytes(StandardCharsets.UTF_8);
		reset();
		oConexion = (HttpURLConnection) new URL(cUrl).openConnection();
		oConexion.setConnectTimeout(TIMEOUT);
		oConexion.setReadTimeout(TIMEOUT);
		oConexion.setDoOutput(true);
		oConexion.setRequestMethod("POST");
		oConexion.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		oConexion.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		oConexion.setFixedLengthStreamingMode(aPeticion.length);
		try (OutputStream out = oConexion.getOutputStream()) {
			out.write(aPeticion);
		}
		int iCodigo = oConexion.getResponseCode();
		InputStream in = iCodigo >= 400 ? oConexion.getErrorStream() : oConexion.getInputStream();
		String cError = "HTTP " + iCodigo + " " + oConexion.getResponseMessage();
		if (in == null) {
			throw new IOException(cError);
		}
		ByteArrayOutputStream oRespuesta = new ByteArrayOutputStream();
		try (InputStream is = in) {
			byte[] aBuf = new byte[8192];
			for (int n; (n = is.read(aBuf)) > 0; ) {
				oRespuesta.write(aBuf, 0, n);
			}
		}
		if (debug) {
			System.out.println(cPeticion + "\n" + oRespuesta.toString("UTF-8"));
		}
		try {
			envelope.parse(new ByteArrayInputStream(oRespuesta.toByteArray()));
		} catch (IOException e) {
			throw iCodigo >= 400 ? new IOException(cError, e) : e;
		}
	}

	/** Closes the connection of the last call. */
	public void reset() {
		if (oConexion != null) {
			oConexion.disconnect();
			oConexion = null;
		}
	}
}
