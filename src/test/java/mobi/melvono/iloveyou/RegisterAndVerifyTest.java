/*
 * Tests the registration form and the verification screen under Robolectric, against the service
 * started before each test. The form must reject blank fields, mismatched passwords and a missing
 * network before anything is sent, and a good form leads to verification with a code the service
 * accepts. The verification screen checks the typed code, unlocks resend after its countdown, and
 * asks through the ExitDialog before cancel or back closes it.
 */
package mobi.melvono.iloveyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.melvono.iloveyou.Activities.TargetSelectionActivity;
import mobi.melvono.iloveyou.Activities.UserRegisterActivity;
import mobi.melvono.iloveyou.Activities.UserVerificationActivity;
import mobi.melvono.iloveyou.Entities.User;
import mobi.melvono.iloveyou.Util.ExitDialog;
import mobi.melvono.iloveyou.WebService.InteractionWebService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterAndVerifyTest {

	@Before
	public void setUp() throws Exception {
		Support.startService();
	}

	/**
	 * Fills every field with fixed names and email, varying only the number and passwords, then
	 * presses continue.
	 */
	private Activity registerForm(String number, String password, String repeat) {
		Activity form = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
		Support.type(form, R.id.userPhoneNumber, number);
		Support.type(form, R.id.lastName, "Li");
		Support.type(form, R.id.firstName, "Lei");
		Support.type(form, R.id.userEmail, "lei@example.com");
		Support.type(form, R.id.password, password);
		Support.type(form, R.id.repeatPassword, repeat);
		Support.click(form, R.id.continueRegisterButton);
		return form;
	}

	@Test
	public void filledFormReachesVerificationWithTheServiceCode() throws Exception {
		registerForm(Support.newNumber(), "pw", "pw");
		Intent verification = Support.nextStarted();
		assertEquals(UserVerificationActivity.class.getName(), verification.getComponent().getClassName());
		assertEquals("LiLei", verification.getStringExtra("userName"));
		// The code and userID extras handed to verification are checked straight against the
		// service, showing they came from it.
		assertTrue(InteractionWebService.CodeVerification(verification.getStringExtra("code"), verification.getStringExtra("userID")));
	}

	@Test
	public void badFormOrNoNetworkSendsNothing() {
		// Blank passwords stop at one toast and differing ones at another; neither opens a dialog.
		registerForm(Support.newNumber(), "", "");
		assertEquals("请填上完整的资料", ShadowToast.getTextOfLatestToast());
		registerForm(Support.newNumber(), "pw", "pw2");
		assertEquals("两次输入的密码不一样", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network makes the form report the lost connection in an alert and
		// start nothing.
		shadowOf(cm).setActiveNetworkInfo(null);
		registerForm(Support.newNumber(), "pw", "pw");
		assertEquals("Oop..网络连接中断.", Support.alertMessage());
		assertNull(Support.nextStarted());
	}

	private Activity verification(User user, String code) {
		// Builds the verification screen from the extras that registration passes on; the code is
		// an empty string where a test does not use it.
		Intent intent = new Intent().putExtra("userID", user.getID()).putExtra("code", code).putExtra("userName", "LiLei");
		return Robolectric.buildActivity(UserVerificationActivity.class, intent).setup().get();
	}

	@Test
	public void rightCodeOpensLoverSelection() throws Exception {
		User user = Support.newUser(Support.newNumber(), false);
		String code = InteractionWebService.GetVerificationCode(user.getID());
		Activity screen = verification(user, code);
		Support.type(screen, R.id.edit_txt_verification, code);
		Support.click(screen, R.id.verifyContinueButton);
		Intent selection = Support.nextStarted();
		assertEquals(TargetSelectionActivity.class.getName(), selection.getComponent().getClassName());
		assertEquals(user.getID(), selection.getStringExtra("userID"));
		assertEquals("LiLei", selection.getStringExtra("userName"));
	}

	@Test
	public void wrongOrEmptyCodeShowsItsError() throws Exception {
		// An empty field gets its own alert, while "x" reaches the service and comes back as its
		// wrong-code error.
		Activity screen = verification(Support.newUser(Support.newNumber(), false), "");
		Support.click(screen, R.id.verifyContinueButton);
		assertEquals("请填写验证码", Support.alertMessage());
		Support.type(screen, R.id.edit_txt_verification, "x");
		Support.click(screen, R.id.verifyContinueButton);
		assertEquals("验证错误: Wrong verification code", Support.alertMessage());
		assertNull(Support.nextStarted());
	}

	@Test
	public void resendAfterCountdownGetsANewCode() throws Exception {
		Activity screen = verification(Support.newUser(Support.newNumber(), false), "");
		assertFalse(screen.findViewById(R.id.btn_resend).isEnabled());
		// Advancing the main looper clock by 120 seconds runs the countdown down to 0, which
		// enables resend.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
		assertEquals("0", ((TextView) screen.findViewById(R.id.countdownNumber)).getText().toString());
		assertTrue(screen.findViewById(R.id.btn_resend).isEnabled());

		PrintStream out = System.out;
		ByteArrayOutputStream sms = new ByteArrayOutputStream();
		// The new code is read from standard output, so output is captured until the finally block
		// restores it.
		System.setOut(new PrintStream(sms, true));
		List<Runnable> background = new ArrayList<>();
		// Background tasks are queued rather than run, so the test can check that the click does
		// no service work on the main thread before the tasks run.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		try {
			Support.click(screen, R.id.btn_resend);
			assertEquals("the main thread waits for no service", "", sms.toString());
			background.forEach(Runnable::run);
			Support.idle();
		} finally {
			System.setOut(out);
			// Puts back the inline executor so later tests run tasks at once.
			ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		}
		// Resend is disabled again once a code has been sent.
		assertFalse(screen.findViewById(R.id.btn_resend).isEnabled());
		// The printed text holds "code is" followed by digits, and typing those digits must pass
		// verification.
		Matcher code = Pattern.compile("code is (\\d+)").matcher(sms.toString());
		assertTrue(sms.toString(), code.find());
		Support.type(screen, R.id.edit_txt_verification, code.group(1));
		Support.click(screen, R.id.verifyContinueButton);
		assertEquals(TargetSelectionActivity.class.getName(), Support.started());
	}

	@Test
	public void cancelAndBackAskFirst() throws Exception {
		Activity screen = verification(Support.newUser(Support.newNumber(), false), "");
		// No closes the dialog and leaves the screen open.
		Support.click(screen, R.id.verifyCancelButton);
		ExitDialog ask = (ExitDialog) ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.button_no).performClick();
		Support.idle();
		assertFalse(screen.isFinishing());

		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Support.idle();
		assertFalse(screen.isFinishing());
		// The back press raises a new dialog; yes finishes the screen with RESULT_OK.
		ask = (ExitDialog) ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.button_yes).performClick();
		Support.idle();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}
}
