// Plain stand-in for the Renren SDK, a sign-in and posting service that is not rebuilt here.
// It keeps the app's keys and travels in an Intent to StatusPubActivity.
package com.renren.api.connect.android;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

public class Renren implements Parcelable {

	private final String apiKey;
	private final String secret;
	private final String appId;

	public Renren(String apiKey, String secret, String appId, Activity activity) {
		this.apiKey = apiKey;
		this.secret = secret;
		this.appId = appId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(apiKey);
		dest.writeString(secret);
		dest.writeString(appId);
	}

	public static final Parcelable.Creator<Renren> CREATOR = new Parcelable.Creator<Renren>() {
		public Renren createFromParcel(Parcel source) {
			return new Renren(source.readString(), source.readString(), source.readString(), null);
		}

		public Renren[] newArray(int size) {
			return new Renren[size];
		}
	};
}
