// Stand-in for ksoap2, which Maven Central does not serve: only the members that the app calls,
// doing SOAP 1.1 over HTTP for real.
package org.ksoap2;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** A SOAP 1.1 envelope: writes the request body and reads the body of the answer. */
public abstract class SoapEnvelope {

	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public SoapEnvelope(int version) {
	}

	/** The request's body element, written into a whole envelope. */
	protected abstract String writeBody();

	/** Takes the first element in the answer's body. */
	protected abstract void readBody(Element bodyChild) throws Exception;

	public String write() {
		return wrap(writeBody());
	}

	public void parse(InputStream in) throws Exception {
		Element child = firstElement(bodyOf(in));
		if (child != null && "Fault".equals(child.getLocalName())) {
			throw new Exception("SOAP fault: " + child.getTextContent());
		}
		readBody(child);
	}

	/** A whole envelope around the body's content. */
	public static String wrap(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
				+ body + "</soap:Body></soap:Envelope>";
	}

	/** The Body element of an envelope read from the stream. */
	public static Element bodyOf(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element body = firstElement(factory.newDocumentBuilder().parse(in).getDocumentElement());
		if (body == null || !"Body".equals(body.getLocalName())) {
			throw new Exception("No SOAP body");
		}
		return body;
	}

	public static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	/** An element with the text as its content. */
	public static String leaf(String name, String text) {
		return "<" + name + ">" + escape(text) + "</" + name + ">";
	}

	public static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
