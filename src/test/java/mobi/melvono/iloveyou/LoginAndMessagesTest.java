/*
 * Exercises the message login screen under Robolectric, with the service started before each test.
 * Login routes by the user's progress: a completed user goes to the message display, a verified
 * one to lover selection, and bad input yields a toast or an alert. One test also checks that a
 * loaded log survives a Parcel round trip.
 */
package mobi.melvono.iloveyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.TextView;

import mobi.melvono.iloveyou.Activities.MessageDisplayActivity;
import mobi.melvono.iloveyou.Activities.MessageLoginActivity;
import mobi.melvono.iloveyou.Activities.TargetSelectionActivity;
import mobi.melvono.iloveyou.Activities.UserRegisterActivity;
import mobi.melvono.iloveyou.Entities.AppUserLog;
import mobi.melvono.iloveyou.Entities.User;
import mobi.melvono.iloveyou.WebService.InteractionWebService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginAndMessagesTest {

	@Before
	public void setUp() throws Exception {
		Support.startService();
	}

	/**
	 * Fills in number and password on a fresh login screen and presses confirm, returning the
	 * screen so a test can inspect what followed.
	 */
	private Activity login(String number, String password) {
		Activity screen = Robolectric.buildActivity(MessageLoginActivity.class).setup().get();
		Support.type(screen, R.id.loginMsisdn, number);
		Support.type(screen, R.id.loginPwd, password);
		Support.click(screen, R.id.loginConfirmButton);
		return screen;
	}

	@Test
	public void completedUserReadsMessagesNewestFirst() throws Exception {
		String number = Support.newNumber();
		User user = Support.newUser(number, true);
		// Two lover updates leave two logs; the display lists the later one first, joined to the
		// earlier one by a line of dashes.
		InteractionWebService.UpdateLoverInfo(user.getID(), "Mei", "Han", "13800001111");
		InteractionWebService.UpdateLoverInfo(user.getID(), "Bo", "Wu", "13744445555");
		// The number goes in without +86 here and with it in the selection test, so the login must
		// accept both forms.
		login(number, "pw");
		Intent messages = Support.nextStarted();
		assertEquals(MessageDisplayActivity.class.getName(), messages.getComponent().getClassName());

		Activity display = Robolectric.buildActivity(MessageDisplayActivity.class, messages).setup().get();
		assertEquals("I love you: WuBo (13744445555)\n---------------------------------------------\nI love you: HanMei (13800001111)",
				((TextView) display.findViewById(R.id.msgBoxView)).getText().toString());
		Support.click(display, R.id.msgback);
		assertTrue(display.isFinishing());
	}

	@Test
	public void messageTravelsInAParcel() throws Exception {
		User user = Support.newUser(Support.newNumber(), true);
		InteractionWebService.UpdateLoverInfo(user.getID(), "Mei", "Han", "13800001111");
		AppUserLog log = InteractionWebService.LoadUserLogs(user.getID(), Support.md5("pw")).get(0);
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(log, 0);
		// Rewinding to 0 is needed before reading; otherwise the read would start after the
		// written data.
		parcel.setDataPosition(0);
		AppUserLog back = parcel.readParcelable(AppUserLog.class.getClassLoader());
		assertEquals(log.getLogID(), back.getLogID());
		assertEquals(user.getID(), back.getUserID());
		assertEquals(log.getLogTime(), back.getLogTime());
		assertEquals("I love you: HanMei (13800001111)", back.getLogText());
	}

	@Test
	public void verifiedUserGoesToLoverSelection() throws Exception {
		String number = Support.newNumber();
		User user = Support.newUser(number, true);
		login("+86" + number, "pw");
		Intent selection = Support.nextStarted();
		assertEquals(TargetSelectionActivity.class.getName(), selection.getComponent().getClassName());
		assertEquals(user.getID(), selection.getStringExtra("userID"));
		assertEquals("LiLei", selection.getStringExtra("userName"));
	}

	@Test
	public void wrongPasswordOrEmptyFieldIsRefused() throws Exception {
		String number = Support.newNumber();
		Support.newUser(number, true);
		// An empty password is caught on the screen: a toast appears, and the absence of any
		// dialog shows no service alert was raised.
		login(number, "");
		assertEquals("帐号和密码不能为空白", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		login(number, "wrong");
		// A wrong password reaches the service, its error is shown, and no screen is started.
		assertEquals("登入錯誤: Wrong number or password", Support.alertMessage());
		assertNull(Support.nextStarted());
	}

	@Test
	public void newLoveOpensRegistration() {
		// The new-love button goes to registration without any login.
		Activity screen = Robolectric.buildActivity(MessageLoginActivity.class).setup().get();
		Support.click(screen, R.id.newloveButton);
		assertEquals(UserRegisterActivity.class.getName(), Support.started());
	}
}
