// Plain stand-in for the Weibo SDK (see Weibo).
package com.weibo.net;

public class RequestToken {

	private final String token;

	public RequestToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
