package mobi.melvono.iloveyou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.math.BigInteger;
import java.security.MessageDigest;

import mobi.melvono.iloveyou.Entities.User;
import mobi.melvono.iloveyou.WebService.InteractionWebService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import service.InteractionService;

/** What the tests share: the service stand-in, users made through the app's calls, and clicks. */
public class Support {

	private static InteractionService service;
	private static int numbers = 0;

	/**
	 * Starts the service stand-in once, on a free port of 127.0.0.1, points the app at it, and
	 * has AsyncTasks work at once: their results reach the screen when the main thread idles.
	 */
	public static String startService() throws Exception {
		if (service == null) {
			service = new InteractionService(0);
			System.setProperty("iloveyou.service.url", service.getUrl());
		}
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		return service.getUrl();
	}

	/** A phone number, as a user types it, that no test has registered yet. */
	public static String newNumber() {
		return String.format("139%08d", ++numbers);
	}

	/** The password hash that the app sends. */
	public static String md5(String password) throws Exception {
		return new BigInteger(1, MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"))).toString(16);
	}

	/** Registers Lei Li at the number with the password "pw"; verifies the user when asked. */
	public static User newUser(String number, boolean verified) throws Exception {
		User user = new User();
		user.setMsisdn("+86" + number);
		user.setFirstName("Lei");
		user.setLastName("Li");
		user.setEmail("lei@example.com");
		user.setCountry("CN");
		user.setHashPassword(md5("pw"));
		user = InteractionWebService.CreateUser(user);
		String code = InteractionWebService.GetVerificationCode(user.getID());
		if (verified) {
			InteractionWebService.CodeVerification(code, user.getID());
		}
		return user;
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Clicks a view and lets the main thread run what the click posted. */
	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	public static String started() {
		return nextStarted().getComponent().getClassName();
	}

	public static String alertMessage() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		return alert == null ? null : shadowOf(alert).getMessage().toString();
	}
}
