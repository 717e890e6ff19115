/*
 * Removes hyphens from a phone number string, rejecting null input.
 */
package mobi.melvono.iloveyou.Util;

public class StringHandler {
	
	public static String GetClearPhoneNumber(String inputNumber) throws Exception
	{
		if(inputNumber == null)
		{
			throw new Exception("Input String can not be null");
		}
		
		// Splitting on "-" and concatenating drops every hyphen; e.g. "138-0000-1111" becomes
		// "13800001111".
		String[] digitPart = inputNumber.split("-");
		String returnNumber = "";
		
		for(int i=0; i< digitPart.length; i++)
		{
			returnNumber += digitPart[i];
		}
		
		return returnNumber;	
	}

}
