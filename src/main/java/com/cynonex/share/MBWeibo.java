/*
 * Posts a status and picture to Weibo through OAuth on the shared Weibo singleton. The
 * three-argument share posts at once when a token exists, or else starts browser authorization
 * that returns to the callback URL. The four-argument share handles that return by exchanging the
 * verifier for an access token, posting, then opening ShareActivity. Failures are printed, not
 * reported to the caller.
 */
package com.cynonex.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.weibo.net.RequestToken;
import com.weibo.net.ShareActivity;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;

import java.net.URLEncoder;

public class MBWeibo {

	private final static String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY";// 替换为开发者的appkey
	private final static String CONSUMER_SECRET = "YOUR_WEIBO_APP_SECRET";// 替换为开发者的appsecret
	private final static String URL_ACTIVITY_CALLBACK = "theiloveyouapp://ShareActivity";

	public static void share(Activity activity, String status, String pic) {
		/* 授权获取Token */
		Weibo weibo = Weibo.getInstance();

		// 这里通过是否已有Access Token来判断是先在网页授权还是直接发送微博。

		if (weibo.getAccessToken() == null) {
			weibo.setupConsumerConfig(CONSUMER_KEY, CONSUMER_SECRET);

			try {
				// 获取Request Token，授权完成后回调到URL_ACTIVITY_CALLBACK
				RequestToken requestToken = weibo.getRequestToken(activity,
						Weibo.APP_KEY, Weibo.APP_SECRET,
						URL_ACTIVITY_CALLBACK);

				// The callback is URL-encoded so its colon and slashes stay one query value.
				Uri uri = Uri.parse(Weibo.URL_AUTHORIZE + "?oauth_callback="
						+ URLEncoder.encode(URL_ACTIVITY_CALLBACK)
						+ "&oauth_token=" + requestToken.getToken());

				// Nothing is posted on this path: status and pic are dropped, so the caller must
				// pass them again to the four-argument share after the callback.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (WeiboException e) {
				e.printStackTrace();
			}

		} else { // 已有Access Token，通过客户端API方式发送微博
			try {
				share2weibo(activity, status, pic);
			} catch (WeiboException e1) {
				e1.printStackTrace();
			}

		}

	}

	public static void share(Activity activity, Uri u, String status, String pic) {
		// 从授权回调中取得oauth_verifier，用它换取Access Token后发送微博
		String verifier = u.getQueryParameter("oauth_verifier");

		Weibo weibo = Weibo.getInstance();

		weibo.addOauthverifier(verifier);

		try {
			weibo.generateAccessToken(activity, null);

			share2weibo(activity, status, pic); // 通过客户端API方式发送微博

			Intent i = new Intent(activity, ShareActivity.class);
			activity.startActivity(i);
		} catch (WeiboException e1) {
			e1.printStackTrace();
		}
	}

	private static void share2weibo(Activity activity, String status, String pic)
			throws WeiboException {
		Weibo weibo = Weibo.getInstance();

		// Needs an access token already on the singleton; if it is null, this throws
		// NullPointerException, which the callers' catches do not handle.
		weibo.share2weibo(activity, weibo.getAccessToken().getToken(), weibo
				.getAccessToken().getSecret(), status, pic);
	}
}
