package org.ksoap2;

import java.io.IOException;

/**
 * Stand-in for the ksoap2 library's SoapFault: the Fault element of a SOAP 1.1 reply. It is an
 * IOException whose message is the faultstring.
 */
public class SoapFault extends IOException {
	public String faultstring;

	public SoapFault(String faultstring) {
		super(faultstring);
		this.faultstring = faultstring;
	}
}
