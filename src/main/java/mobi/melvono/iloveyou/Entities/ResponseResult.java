/*
 * Keeps the status and description of a service reply as two strings read from a SOAP element when
 * constructed, with no setters to change them afterwards.
 */
package mobi.melvono.iloveyou.Entities;

import org.ksoap2.serialization.SoapObject;

public class ResponseResult {

	private String Status;
	private String Description;
	
	// Reads a RespStat element with Status and Description children
	public ResponseResult(SoapObject soap) {
		super();
		this.Status = soap.getProperty("Status").toString();
		this.Description = soap.getProperty("Description").toString();
	}
	
	
	public String getStatus() {
		return Status;
	}
	public String getDescription() {
		return Description;
	}
	
}
