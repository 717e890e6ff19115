/*
 * Models an app user that is either built locally through setters or read from a SOAP element. The
 * SOAP constructor fills every field except the password hash. The ID has no setter, so only that
 * constructor gives it a value.
 */
package mobi.melvono.iloveyou.Entities;

import org.ksoap2.serialization.SoapObject;

public class User {

	private String ID;
	private String Msisdn;
	private String FirstName;
	private String LastName;
	private String Email;
	private String Country;
	/**
	 * Stays null on a user read from SOAP; only setHashPassword fills it.
	 */
	private String HashPassword;
	
	/**
	 * Leaves every field null, including ID, which nothing else in the class can set.
	 */
	public User() {
		super();
	}
	
	// Reads a CreatedUser element with ID, Msisdn, FirstName, LastName, Email and Country children
	public User(SoapObject soap) {
		super();
		this.ID = soap.getProperty("ID").toString();
		this.Msisdn = soap.getProperty("Msisdn").toString();
		this.FirstName = soap.getProperty("FirstName").toString();
		this.LastName = soap.getProperty("LastName").toString();
		this.Email = soap.getProperty("Email").toString();
		this.Country = soap.getProperty("Country").toString();
	}
	
	
	public String getID() {
		return ID;
	}
	public String getMsisdn() {
		return Msisdn;
	}
	public void setMsisdn(String msisdn) {
		Msisdn = msisdn;
	}
	public String getFirstName() {
		return FirstName;
	}
	public void setFirstName(String firstName) {
		FirstName = firstName;
	}
	public String getLastName() {
		return LastName;
	}
	public void setLastName(String lastName) {
		LastName = lastName;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getCountry() {
		return Country;
	}
	public void setCountry(String country) {
		Country = country;
	}
	public String getHashPassword() {
		return HashPassword;
	}
	public void setHashPassword(String hashPassword) {
		HashPassword = hashPassword;
	}
	
}
