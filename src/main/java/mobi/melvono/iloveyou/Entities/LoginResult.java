/*
 * Holds the answer to a login call as four strings copied once from a SOAP element; the tests
 * compare Progress with values such as IsVerified and IsCompleted and reuse UserId in later calls.
 */
package mobi.melvono.iloveyou.Entities;

import org.ksoap2.serialization.SoapObject;

public class LoginResult {

	private String Progress;
	private String UserId;
	private String FirstName;
	private String LastName;
	
	// Reads the whole Login result: Progress, UserID, FirstName and LastName beside its RespStat
	public LoginResult(SoapObject soap) {
		super();
		this.Progress = soap.getProperty("Progress").toString();
		this.UserId = soap.getProperty("UserID").toString();
		this.FirstName = soap.getProperty("FirstName").toString();
		this.LastName = soap.getProperty("LastName").toString();
	}
	
	
	public String getProgress() {
		return Progress;
	}
	public String getUserId() {
		return UserId;
	}
	public String getFirstName() {
		return FirstName;
	}
	public String getLastName() {
		return LastName;
	}
	
}
