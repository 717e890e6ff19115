/*
 * Carries one phone contact as a plain bean of an integer ID plus first and last names, set
 * through setters and read by the contact list adapter.
 */
package mobi.melvono.iloveyou.Entities;

public class ContactInfo {

	private int ID;
	private String FirstName;
	private String LastName;
	
	public ContactInfo() {
		super();
	}
	
	
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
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
	
}
