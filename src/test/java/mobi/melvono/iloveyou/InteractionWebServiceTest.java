/*
 * Calls the web service wrappers directly, without any screen. One test walks a user from
 * registration through verification, lover update, login and log loading. The other checks the
 * exception message of each refused call.
 */
package mobi.melvono.iloveyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import mobi.melvono.iloveyou.Entities.AppUserLog;
import mobi.melvono.iloveyou.Entities.LoginResult;
import mobi.melvono.iloveyou.Entities.User;
import mobi.melvono.iloveyou.WebService.InteractionWebService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InteractionWebServiceTest {

	@Before
	public void setUp() throws Exception {
		Support.startService();
	}

	@Test
	public void userGoesThroughEveryCall() throws Exception {
		String number = "+86" + Support.newNumber();
		// The helper takes the number without its prefix; substring(3) drops +86, and the stored
		// Msisdn must come back with it.
		User user = Support.newUser(number.substring(3), false);
		assertEquals(number, user.getMsisdn());
		assertEquals("Lei", user.getFirstName());

		String code = InteractionWebService.GetVerificationCode(user.getID());
		assertTrue(code.matches("\\d{6}"));
		assertTrue(InteractionWebService.CodeVerification(code, user.getID()));
		// A verified user with no lover yet logs in with progress IsVerified; after
		// UpdateLoverInfo it becomes IsCompleted.
		assertEquals("IsVerified", InteractionWebService.Login(number, Support.md5("pw")).getProgress());

		assertTrue(InteractionWebService.UpdateLoverInfo(user.getID(), "Mei", "Han", "13800001111"));
		LoginResult login = InteractionWebService.Login(number, Support.md5("pw"));
		assertEquals("IsCompleted", login.getProgress());
		assertEquals(user.getID(), login.getUserId());
		assertEquals("Li", login.getLastName());

		ArrayList<AppUserLog> logs = InteractionWebService.LoadUserLogs(user.getID(), Support.md5("pw"));
		assertEquals(1, logs.size());
		assertEquals(user.getID(), logs.get(0).getUserID());
		// The log text joins family and given name without a space, then adds the number in
		// brackets.
		assertEquals("I love you: HanMei (13800001111)", logs.get(0).getLogText());
	}

	@Test
	public void errorPaths() throws Exception {
		String number = Support.newNumber();
		User user = Support.newUser(number, false);

		Exception twice = assertThrows(Exception.class, () -> Support.newUser(number, false));
		// Each failure surfaces as an Exception whose message puts a localized label before the
		// service's own description.
		assertEquals("用户注册错误: The number +86" + number + " is already registered", twice.getMessage());

		Exception wrongCode = assertThrows(Exception.class, () -> InteractionWebService.CodeVerification("x", user.getID()));
		assertEquals("验证错误: Wrong verification code", wrongCode.getMessage());

		Exception wrongPassword = assertThrows(Exception.class, () -> InteractionWebService.Login("+86" + number, Support.md5("no")));
		assertEquals("登入錯誤: Wrong number or password", wrongPassword.getMessage());
	}
}
