/*
 * Checks that each menu button on the main screen starts its own activity, clicking all four on
 * one screen instance.
 */
package mobi.melvono.iloveyou;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import mobi.melvono.iloveyou.Activities.AboutActivity;
import mobi.melvono.iloveyou.Activities.HowToActivity;
import mobi.melvono.iloveyou.Activities.MainActivity;
import mobi.melvono.iloveyou.Activities.MessageLoginActivity;
import mobi.melvono.iloveyou.Activities.UserRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void eachButtonOpensItsScreen() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] buttons = { R.id.msgbutton, R.id.startbutton, R.id.howtobutton, R.id.aboutbutton };
		Class<?>[] screens = { MessageLoginActivity.class, UserRegisterActivity.class, HowToActivity.class, AboutActivity.class };
		// buttons and screens are paired by index, so both arrays must keep the same order and
		// length.
		for (int i = 0; i < buttons.length; i++) {
			Support.click(main, buttons[i]);
			assertEquals(screens[i].getName(), Support.started());
		}
	}
}
