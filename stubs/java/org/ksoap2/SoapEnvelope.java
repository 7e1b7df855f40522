package org.ksoap2;

/**
 * Stand-in for the ksoap2 library's SoapEnvelope (not served by any registry), written from the
 * app's calls: the SOAP version constant and the body of the reply of the last call.
 */
public class SoapEnvelope {
	/** SOAP 1.1, the version every call of the app asks for. */
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public int version;
	/** Body of the reply: the SoapObject of its first element, or a SoapFault for a SOAP Fault. */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
