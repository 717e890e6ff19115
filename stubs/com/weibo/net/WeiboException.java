// Plain stand-in for the Weibo SDK (see Weibo).
package com.weibo.net;

public class WeiboException extends Exception {

	public WeiboException(String message) {
		super(message);
	}
}
