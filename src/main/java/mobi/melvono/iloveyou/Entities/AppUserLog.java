/*
 * Holds one user log entry as four strings: ID, user ID, time and text. It is built either from a
 * SOAP element returned by the web service or from a Parcel. It is written to a Parcel as an
 * object array, so it can be passed between Android components.
 */
package mobi.melvono.iloveyou.Entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class AppUserLog implements Parcelable {

	private String LogID;
	private String UserID;
	private String LogTime;
	private String LogText;
	
	public AppUserLog() {
		super();
	}
	
	public AppUserLog(Parcel source)
	{
		// Expects the four-element array from writeToParcel; fields are matched by index only, in
		// the order LogID, LogText, LogTime, UserID.
		Object[] strData = source.readArray(String.class.getClassLoader());
		
		this.LogID = (String)strData[0];
		this.LogText = (String)strData[1];
		this.LogTime = (String)strData[2];
		this.UserID = (String)strData[3];
	}

	/**
	 * Android uses this creator to rebuild entries, and arrays of them, from a Parcel.
	 */
	public static final Parcelable.Creator<AppUserLog> CREATOR = new Parcelable.Creator<AppUserLog>() {
		public AppUserLog createFromParcel(Parcel source) {
			return new AppUserLog(source);
		}

		public AppUserLog[] newArray(int size) {
			return new AppUserLog[size];
		}
	};


	// Reads an AppUserLog element with ID, UserID, LogTime and LogText children
	public AppUserLog(SoapObject soap) {
		super();
		this.LogID = soap.getProperty("ID").toString();
		this.UserID = soap.getProperty("UserID").toString();
		this.LogTime = soap.getProperty("LogTime").toString();
		this.LogText = soap.getProperty("LogText").toString(); 
	}
	
	
	public String getLogID() {
		return LogID;
	}
	public void setLogID(String logID) {
		LogID = logID;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getLogTime() {
		return LogTime;
	}
	public void setLogTime(String logTime) {
		LogTime = logTime;
	}
	public String getLogText() {
		return LogText;
	}
	public void setLogText(String logText) {
		LogText = logText;
	}

	
	@Override
	public int describeContents() {
		// Nothing here needs special parcel flags, so no content bits are reported.
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		// This add order must stay in step with the indexes read in the Parcel constructor, or
		// fields come back swapped.
		ArrayList<String> list = new ArrayList<String>();
		list.add(LogID);
		list.add(LogText);
		list.add(LogTime);
		list.add(UserID);
		
		dest.writeArray(list.toArray());
	}
	
		
	
}
