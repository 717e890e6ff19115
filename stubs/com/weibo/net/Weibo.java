// Plain stand-in for the Weibo SDK, a sign-in and posting service that is not rebuilt here:
// it hands out tokens made on the spot and writes what it would post to the log.
package com.weibo.net;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class Weibo {

	public static final String URL_AUTHORIZE = "https://api.weibo.com/oauth/authorize";
	public static String APP_KEY = "";
	public static String APP_SECRET = "";

	private static Weibo instance;
	private AccessToken accessToken;
	private String verifier;

	public static synchronized Weibo getInstance() {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	public void setupConsumerConfig(String appKey, String appSecret) {
		APP_KEY = appKey;
		APP_SECRET = appSecret;
	}

	public RequestToken getRequestToken(Context context, String appKey, String appSecret, String callbackUrl)
			throws WeiboException {
		return new RequestToken(UUID.randomUUID().toString());
	}

	public void addOauthverifier(String verifier) {
		this.verifier = verifier;
	}

	public AccessToken generateAccessToken(Context context, RequestToken requestToken) throws WeiboException {
		if (verifier == null) {
			throw new WeiboException("No oauth_verifier to exchange");
		}
		accessToken = new AccessToken(UUID.randomUUID().toString(), verifier);
		return accessToken;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}

	public void share2weibo(Context context, String token, String secret, String status, String pic)
			throws WeiboException {
		Log.i("Weibo", "post with token " + token + ": " + status + " " + pic);
	}
}
