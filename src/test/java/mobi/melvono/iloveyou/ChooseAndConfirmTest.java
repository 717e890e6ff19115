/*
 * Drives the contact-choosing and lover-confirming screens under Robolectric, feeding them a fake
 * contacts provider built from PEOPLE. Selection tests check the list, the number spinner and the
 * extras passed on to confirmation. Confirmation tests press confirm against the service started
 * before each test, then read back the stored log or the error alert. Back and cancel go through
 * the yes/no ExitDialog before the screen closes.
 */
package mobi.melvono.iloveyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import mobi.melvono.iloveyou.Activities.FinishActivity;
import mobi.melvono.iloveyou.Activities.LoverConfirmationActivity;
import mobi.melvono.iloveyou.Activities.MainActivity;
import mobi.melvono.iloveyou.Activities.TargetSelectionActivity;
import mobi.melvono.iloveyou.Entities.User;
import mobi.melvono.iloveyou.Util.ExitDialog;
import mobi.melvono.iloveyou.WebService.InteractionWebService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChooseAndConfirmTest {

	/** The phone's contacts: ID, given name, family name, then the numbers. */
	static final String[][] PEOPLE = { { "7", "Mei", "Han", "138-0000-1111", "139-2222-3333" }, { "9", "Bo", "Wu", "137-4444-5555" } };

	/**
	 * Answers contact queries from PEOPLE and picks the row shape by URI. The contact list gets ID
	 * and full name, the Data URI gets given and family name, and the Phone URI gets one row per
	 * number of the person whose ID is args[0].
	 */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Column names come from the caller's projection, so each row added below must hold as
			// many values as the query asked for.
			MatrixCursor rows = new MatrixCursor(projection);
			for (String[] person : PEOPLE) {
				if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
					// Every person is listed, e.g. {7, Mei, Han} gives the row 7, "Mei Han".
					rows.addRow(new Object[] { person[0], person[1] + " " + person[2] });
				} else if (args == null || !person[0].equals(args[0])) {
					continue; // the photo, or another person
				} else if (uri.equals(ContactsContract.Data.CONTENT_URI)) {
					rows.addRow(new Object[] { person[1], person[2] });
				} else if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
					// Numbers start at index 3, so Mei yields two rows and Bo one.
					for (int i = 3; i < person.length; i++) {
						rows.addRow(new Object[] { person[i] });
					}
				}
			}
			return rows;
		}

		/**
		 * The provider is only ever queried, so creation reports success and the writing calls
		 * return null or 0.
		 */
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void setUp() throws Exception {
		Support.startService();
		// Registered under the contacts authority, so the activity's queries on ContactsContract
		// URIs reach Contacts.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	/**
	 * Starts the selection screen with the user extras that it must pass on, run through its
	 * lifecycle by setup().
	 */
	private Activity selection(String userID) {
		Intent intent = new Intent().putExtra("userID", userID).putExtra("userName", "LiLei");
		return Robolectric.buildActivity(TargetSelectionActivity.class, intent).setup().get();
	}

	@Test
	public void chosenContactAndNumberGoToConfirmation() {
		Activity screen = selection("42");
		ListView list = screen.findViewById(android.R.id.list);
		assertEquals("Mei Han", ((TextView) list.getChildAt(0)).getText().toString());
		assertEquals("Bo Wu", ((TextView) list.getChildAt(1)).getText().toString());

		// Picking Mei loads her numbers; index 1 chooses the second, 139-2222-3333, which must
		// arrive as contactNumber.
		shadowOf(list).performItemClick(0);
		Spinner numbers = screen.findViewById(R.id.numberspinner);
		assertEquals(2, numbers.getCount());
		numbers.setSelection(1);
		Support.click(screen, R.id.targetContinueButton);
		Intent confirm = Support.nextStarted();
		assertEquals(LoverConfirmationActivity.class.getName(), confirm.getComponent().getClassName());
		assertEquals("7", confirm.getStringExtra("contactID"));
		assertEquals("Mei", confirm.getStringExtra("firstName"));
		assertEquals("Han", confirm.getStringExtra("lastName"));
		assertEquals("139-2222-3333", confirm.getStringExtra("contactNumber"));
		assertEquals("42", confirm.getStringExtra("userID"));
		assertEquals("LiLei", confirm.getStringExtra("userName"));
	}

	@Test
	public void continueWithoutContactAlertsAndBackOrCancelAskFirst() {
		Activity screen = selection("42");
		Support.click(screen, R.id.targetContinueButton);
		assertEquals("请选择你的对象", Support.alertMessage());

		// A full back press, down then up, must raise the ExitDialog rather than finish; answering
		// no keeps the screen open.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Support.idle();
		assertFalse(screen.isFinishing());
		((ExitDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.button_no).performClick();
		Support.idle();
		assertFalse(screen.isFinishing());

		// Cancel asks the same question; yes returns to MainActivity and finishes this screen.
		Support.click(screen, R.id.targetCancelButton);
		((ExitDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.button_yes).performClick();
		Support.idle();
		assertEquals(MainActivity.class.getName(), Support.started());
		assertTrue(screen.isFinishing());
	}

	private Activity confirmation(User user) {
		// The contact is fixed to Mei Han with her first number; only the user ID varies between
		// tests.
		Intent intent = new Intent().putExtra("userID", user.getID()).putExtra("userName", "LiLei").putExtra("contactID", "7")
				.putExtra("firstName", "Mei").putExtra("lastName", "Han").putExtra("contactNumber", "138-0000-1111");
		return Robolectric.buildActivity(LoverConfirmationActivity.class, intent).setup().get();
	}

	@Test
	public void confirmStoresTheLoverAndFinishes() throws Exception {
		String number = Support.newNumber();
		Activity screen = confirmation(Support.newUser(number, true));
		assertEquals("LiLei", ((TextView) screen.findViewById(R.id.username_text)).getText().toString());
		// The target shows the family name, then the given name with no space, so Han and Mei read
		// HanMei.
		assertEquals("HanMei", ((TextView) screen.findViewById(R.id.targetname_text)).getText().toString());

		Support.click(screen, R.id.confirmButton);
		assertEquals(FinishActivity.class.getName(), Support.started());
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// The stored log is checked by logging in again with the +86 prefix; the number loses its
		// dashes, so 138-0000-1111 becomes 13800001111.
		String id = InteractionWebService.Login("+86" + number, Support.md5("pw")).getUserId();
		assertEquals("I love you: HanMei (13800001111)", InteractionWebService.LoadUserLogs(id, Support.md5("pw")).get(0).getLogText());
	}

	@Test
	public void serviceErrorShowsAlert() throws Exception {
		// Passing false leaves the user unverified, so confirming is refused and the alert carries
		// the service's message.
		Activity screen = confirmation(Support.newUser(Support.newNumber(), false));
		Support.click(screen, R.id.confirmButton);
		assertEquals("验证错误: The user is not verified", Support.alertMessage());
	}

	@Test
	public void doneClosesTheFinishScreen() {
		Activity screen = Robolectric.buildActivity(FinishActivity.class).setup().get();
		Support.click(screen, R.id.done_button);
		assertTrue(screen.isFinishing());
	}
}
