package org.ksoap2.serialization;

import java.util.ArrayList;

/**
 * Stand-in for the ksoap2 library's SoapObject: an XML element of a SOAP body with its child
 * elements as properties, in order. A property holds a String (text), a nested SoapObject (an
 * element with children) or, for an empty element, an empty SoapObject, whose text is
 * "anyType{}" (the callers blank values that contain "anyType").
 */
public class SoapObject {
	private final String cNamespace;
	private final String cNombre;
	private final ArrayList<String> aNombres = new ArrayList<>();
	private final ArrayList<Object> aValores = new ArrayList<>();

	public SoapObject(String namespace, String name) {
		cNamespace = namespace;
		cNombre = name;
	}

	public void addProperty(String name, Object value) {
		aNombres.add(name);
		aValores.add(value);
	}

	public Object getProperty(int index) {
		return aValores.get(index);
	}

	public int getPropertyCount() {
		return aValores.size();
	}

	String getNamespace() {
		return cNamespace;
	}

	String getName() {
		return cNombre;
	}

	String getPropertyName(int index) {
		return aNombres.get(index);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("anyType{");
		for (int i = 0; i < aValores.size(); i++) {
			sb.append(aNombres.get(i)).append('=').append(aValores.get(i)).append("; ");
		}
		return sb.append('}').toString();
	}
}
