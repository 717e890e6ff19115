// Stand-in for ksoap2, which Maven Central does not serve: only the members that the app calls.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;

/** Sends one SoapObject as the request; the answer's result is what getResponse gives. */
public class SoapSerializationEnvelope extends SoapEnvelope {

	public boolean dotNet;
	private SoapObject request;
	private Object response;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(SoapObject request) {
		this.request = request;
	}

	/** The first child of the answer's element (e.g. CreateUserResult), or null without one. */
	public Object getResponse() {
		return response;
	}

	@Override
	protected String writeBody() {
		return request.toXml(dotNet);
	}

	@Override
	protected void readBody(Element bodyChild) {
		Element result = bodyChild == null ? null : firstElement(bodyChild);
		response = result == null ? null : SoapObject.valueOf(result);
	}
}
