/*
 * Covers the sharing screen. How-to and about both open it. Weibo authorizes in a browser and
 * posts once the browser calls back into the app, and Renren opens its status screen. Without a
 * network, neither service starts anything.
 */
package mobi.melvono.iloveyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.renren.api.connect.android.Renren;
import com.renren.api.connect.android.status.StatusPubActivity;
import com.weibo.net.Weibo;

import mobi.melvono.iloveyou.Activities.AboutActivity;
import mobi.melvono.iloveyou.Activities.HowToActivity;
import mobi.melvono.iloveyou.Activities.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Test
	public void howToAndAboutOpenSharing() {
		Support.click(Robolectric.buildActivity(HowToActivity.class).setup().get(), R.id.btn_howtoShare);
		assertEquals(ShareActivity.class.getName(), Support.started());
		Support.click(Robolectric.buildActivity(AboutActivity.class).setup().get(), R.id.btn_abtShare);
		assertEquals(ShareActivity.class.getName(), Support.started());
	}

	@Test
	public void weiboAuthorizesInTheBrowserThenPostsFromTheCallback() {
		Support.click(Robolectric.buildActivity(ShareActivity.class).setup().get(), R.id.shareWeibo);
		Intent browser = Support.nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		String authorize = browser.getDataString();
		assertTrue(authorize, authorize.startsWith(Weibo.URL_AUTHORIZE + "?oauth_callback=theiloveyouapp%3A%2F%2FShareActivity&oauth_token="));
		assertTrue(browser.getData().getQueryParameter("oauth_token").length() > 0);

		Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse("theiloveyouapp://ShareActivity?oauth_verifier=v1"))
				.addCategory(Intent.CATEGORY_BROWSABLE);
		// The app must declare a browsable filter on this scheme and host, so that the browser's
		// callback with oauth_verifier lands on ShareActivity.
		assertEquals(ShareActivity.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(callback, 0).activityInfo.name);
		// Started from the callback, the same button posts instead: it opens the library's own
		// ShareActivity, and the Weibo log holds the shared text.
		Support.click(Robolectric.buildActivity(ShareActivity.class, callback).setup().get(), R.id.shareWeibo);
		assertEquals(com.weibo.net.ShareActivity.class.getName(), Support.started());
		assertTrue(ShadowLog.getLogsForTag("Weibo").get(0).msg.contains("尋找你的愛情"));
	}

	@Test
	public void renrenOpensItsStatusScreen() {
		Support.click(Robolectric.buildActivity(ShareActivity.class).setup().get(), R.id.shareRenren);
		Intent status = Support.nextStarted();
		assertEquals(StatusPubActivity.class.getName(), status.getComponent().getClassName());
		// The Renren object travels as a Parcelable extra for the status screen to use.
		assertTrue(status.getParcelableExtra("Renren") instanceof Renren);
	}

	@Test
	public void noNetworkOpensNothing() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
		// Both buttons are pressed; the latest alert is the lost-connection one, and no intent is
		// started.
		Support.click(share, R.id.shareWeibo);
		Support.click(share, R.id.shareRenren);
		assertEquals("Oop..网络连接中断.", Support.alertMessage());
		assertNull(Support.nextStarted());
	}
}
