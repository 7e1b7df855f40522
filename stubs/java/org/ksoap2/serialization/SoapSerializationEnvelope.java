package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the ksoap2 library's SoapSerializationEnvelope: writes the request SoapObject as a
 * SOAP 1.1 envelope and reads the reply envelope into bodyIn (a SoapObject tree, or a SoapFault).
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** true: the method element declares its namespace as default, so its properties are in it;
	 *  false: the method element alone is qualified (prefix "n0"), its properties are not. */
	public boolean dotNet;
	/** Whether each property carries its xsi:type (xsd:int, xsd:string...). */
	private boolean lAdornos = true;
	private SoapObject oSalida;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(SoapObject soapObject) {
		oSalida = soapObject;
	}

	public void setAddAdornments(boolean addAdornments) {
		lAdornos = addAdornments;
	}

	/** The request envelope, without the XML declaration. */
	public String write() {
		StringBuilder sb = new StringBuilder();
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\" xmlns:xsi=\"").append(XSI)
				.append("\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>");
		if (oSalida != null) {
			String cEtiqueta = dotNet ? oSalida.getName() : "n0:" + oSalida.getName();
			sb.append('<').append(cEtiqueta).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
					.append(escapa(oSalida.getNamespace())).append("\">");
			escribeHijos(sb, oSalida);
			sb.append("</").append(cEtiqueta).append('>');
		}
		return sb.append("</soap:Body></soap:Envelope>").toString();
	}

	private void escribeHijos(StringBuilder sb, SoapObject oPadre) {
		for (int i = 0; i < oPadre.getPropertyCount(); i++) {
			String cNombre = oPadre.getPropertyName(i);
			Object oValor = oPadre.getProperty(i);
			sb.append('<').append(cNombre);
			if (oValor == null) {
				sb.append(" xsi:nil=\"true\"/>");
				continue;
			}
			if (lAdornos && !(oValor instanceof SoapObject)) {
				String cTipo = oValor instanceof Integer ? "int" : oValor instanceof String ? "string"
						: oValor.getClass().getSimpleName().toLowerCase();
				sb.append(" xsi:type=\"xsd:").append(cTipo).append('"');
			}
			sb.append('>');
			if (oValor instanceof SoapObject) {
				escribeHijos(sb, (SoapObject) oValor);
			} else {
				sb.append(escapa(oValor.toString()));
			}
			sb.append("</").append(cNombre).append('>');
		}
	}

	private static String escapa(String c) {
		return c.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Reads a reply envelope: the first element of its Body goes to bodyIn. */
	public void parse(InputStream in) throws IOException {
		Element oCuerpo = null;
		try {
			DocumentBuilderFactory oFabrica = DocumentBuilderFactory.newInstance();
			oFabrica.setNamespaceAware(true);
			Element oRaiz = oFabrica.newDocumentBuilder().parse(in).getDocumentElement();
			if (ENV.equals(oRaiz.getNamespaceURI()) && "Envelope".equals(oRaiz.getLocalName())) {
				oCuerpo = hijo(oRaiz, "Body");
			}
		} catch (Exception e) {
			throw new IOException("Respuesta SOAP no valida: " + e.getMessage(), e);
		}
		Element oElemento = oCuerpo == null ? null : hijo(oCuerpo, null);
		if (oElemento == null) {
			throw new IOException("Respuesta SOAP sin cuerpo");
		}
		if (ENV.equals(oElemento.getNamespaceURI()) && "Fault".equals(oElemento.getLocalName())) {
			Element oTexto = hijo(oElemento, "faultstring");
			bodyIn = new SoapFault(oTexto == null ? "SOAP Fault" : oTexto.getTextContent());
		} else {
			bodyIn = leeObjeto(oElemento);
		}
	}

	/** The first child element with that local name (any, when null). */
	private static Element hijo(Element oPadre, String cNombre) {
		for (Node n = oPadre.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (cNombre == null || cNombre.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static SoapObject leeObjeto(Element oElemento) {
		SoapObject o = new SoapObject(oElemento.getNamespaceURI(), oElemento.getLocalName());
		for (Node n = oElemento.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				o.addProperty(n.getLocalName(), leeValor((Element) n));
			}
		}
		return o;
	}

	/** An element with children becomes a SoapObject, one with text its text (whitespace kept),
	 *  an empty one an empty SoapObject. */
	private static Object leeValor(Element oElemento) {
		if (hijo(oElemento, null) == null && !oElemento.getTextContent().isEmpty()) {
			return oElemento.getTextContent();
		}
		return leeObjeto(oElemento);
	}
}
