/*
 * Builds a new Renren client from fixed key constants, bound to the given activity, on each call.
 */
package com.cynonex.share;

import android.app.Activity;

import com.renren.api.connect.android.Renren;

public class MBRenren {

		private static final String API_KEY = "YOUR_RENREN_API_KEY";
		private static final String SECRET_KEY = "YOUR_RENREN_SECRET_KEY";
		private static final String APP_ID = "";

		public static Renren GetInstance(Activity activity) {
			return new Renren(API_KEY, SECRET_KEY, APP_ID, activity);
		}

}
