// Stand-in for ksoap2, which Maven Central does not serve: only the members that the app calls.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A named element holding ordered properties. A property is another SoapObject or, for an element
 * with no child elements, its text as a String.
 */
public class SoapObject {

	private final String namespace;
	private final String name;
	private final List<String> names = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/** Reads an element that has child elements. */
	public SoapObject(Element element) {
		this(element.getNamespaceURI(), element.getLocalName());
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Element child = (Element) n;
				addProperty(child.getLocalName(), valueOf(child));
			}
		}
	}

	public static Object valueOf(Element element) {
		return SoapEnvelope.firstElement(element) == null ? element.getTextContent() : new SoapObject(element);
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public Object getProperty(String name) {
		int i = names.indexOf(name);
		if (i < 0) {
			throw new RuntimeException("illegal property: " + name);
		}
		return values.get(i);
	}

	public Object getProperty(int index) {
		return values.get(index);
	}

	public int getPropertyCount() {
		return values.size();
	}

	/**
	 * The element with its properties as children. dotNet puts the children in the element's
	 * namespace, as .NET services want; otherwise they are unqualified.
	 */
	public String toXml(boolean dotNet) {
		StringBuilder xml = new StringBuilder();
		xml.append(dotNet ? "<" + name + " xmlns=\"" + namespace + "\">"
				: "<n0:" + name + " xmlns:n0=\"" + namespace + "\">");
		for (int i = 0; i < values.size(); i++) {
			xml.append(SoapEnvelope.leaf(names.get(i), String.valueOf(values.get(i))));
		}
		xml.append(dotNet ? "</" + name + ">" : "</n0:" + name + ">");
		return xml.toString();
	}
}
