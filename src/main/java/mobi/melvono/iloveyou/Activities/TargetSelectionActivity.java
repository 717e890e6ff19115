/*
 * Lets the user pick one phone contact and one of that contact's numbers, then passes both to
 * LoverConfirmationActivity along with the user ID and name from the launching intent. onCreate
 * reads the contacts once into the contacts list, and the inner adapter displays that same list.
 * Tapping a row fills the number spinner and records selectedPosition, which the adapter reads to
 * highlight that row. Continue checks the selection before launching. Cancel and back go through
 * an ExitDialog. A RESULT_OK from the launched screen, or a confirmed cancel, finishes this
 * activity with RESULT_OK, so its caller closes too.
 */
package mobi.melvono.iloveyou.Activities;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.melvono.iloveyou.Entities.ContactInfo;
import mobi.melvono.iloveyou.R;
import mobi.melvono.iloveyou.Util.ExitDialog;
import mobi.melvono.iloveyou.Util.InternetChecker;

public class TargetSelectionActivity extends ListActivity{
	/**
	 * Filled by loadContacts; ListView positions index straight into this list, and the adapter
	 * holds the same instance.
	 */
	List<ContactInfo>contacts;
	ListView listView;
	Spinner phoneNumberSpinner;
	List<String> phoneList;
	ArrayAdapter<String> numberAdapter;
	ImageView continueButton;
	ImageView cancelButton;
	/**
	 * Stays null until a row is tapped, which startUserConfirmationActivity checks;
	 * selectedPosition -1 matches no adapter position, so no row starts highlighted.
	 */
	ContactInfo selectedContact = null;
	int selectedPosition = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.target_selection_view);
		
		// Contacts are loaded before the adapter is built because the adapter wraps this same
		// list.
		loadContacts();
		if(contacts != null){
			setListAdapter(new ContactInfoAdapter(this, R.layout.listitem_view, contacts));
		}
		
		listView = getListView();
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);	
		
		phoneNumberSpinner = (Spinner)findViewById(R.id.numberspinner);
		
		continueButton = (ImageView)findViewById(R.id.targetContinueButton);
		cancelButton = (ImageView)findViewById(R.id.targetCancelButton);
		
		continueButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When no connection is reported, the click does nothing and shows no message.
				if(InternetChecker.isConnected(TargetSelectionActivity.this)){
					startUserConfirmationActivity();
				}
				
			}
			
		});
		
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final ExitDialog exitdialog = new ExitDialog(TargetSelectionActivity.this, "", "确定退出程序?");
				exitdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						// The choice is read when the dialog is dismissed, and only a
						// feedbackValue of 1 leaves the screen.
						if (exitdialog.feedbackValue == 1) {
							CancelAction();
						}
					}
				});
				exitdialog.show();		
			}

		});
	}
	
	/**
	 * UserVerificationActivity watches for RESULT_OK in onActivityResult, so finishing here also
	 * closes that screen and, through it, the registration screen.
	 */
	private void finishActivity(){
		setResult(RESULT_OK);
		finish();		
	}
	
	private void CancelAction(){
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
		finishActivity();	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		// Back is consumed by returning true, so only a confirmed dialog leads to CancelAction.
		case KeyEvent.KEYCODE_BACK:
			final ExitDialog exitdialog = new ExitDialog(TargetSelectionActivity.this, "", "确定退出程序?");
			exitdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (exitdialog.feedbackValue == 1) {
						CancelAction();
					}
				}
			});
			exitdialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void startUserConfirmationActivity() {
		Intent i;
		
		// Failed checks are thrown so that one catch shows them, and any runtime error, in the
		// same alert.
		try{		
			if(selectedContact == null){
				throw new Exception("请选择你的对象");
			}
			// This is null when the tapped contact has no numbers, because the spinner then has an
			// empty adapter.
			Object selectedNumber = phoneNumberSpinner.getSelectedItem();
			if(selectedNumber == null || selectedNumber.toString().equals("") ){
				throw new Exception("请选择一个电话号码");
			}
			// userID and userName are the extras that UserVerificationActivity put on its intent,
			// and they are forwarded unchanged.
			Bundle bundle = getIntent().getExtras();
			
			i = new Intent(this, LoverConfirmationActivity.class);
			i.putExtra("contactID", String.valueOf(selectedContact.getID()));
			i.putExtra("firstName", String.valueOf(selectedContact.getFirstName()));
			i.putExtra("lastName", String.valueOf(selectedContact.getLastName()));
			i.putExtra("contactNumber", selectedNumber.toString());
			i.putExtra("userID", bundle.getString("userID"));
			i.putExtra("userName", bundle.getString("userName"));
			
			startActivityForResult(i, 10);
		} catch (Exception error){
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("错误提示");
			alertDialog.setMessage(error.getMessage());
			alertDialog.show();
		}		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {		
		// Any other result, such as returning with back, leaves this screen open for another
		// choice; the request code is not checked.
		switch(resultCode){
		case RESULT_OK:
			finishActivity();
			break;
		}
	}

	private void loadContacts(){	
		Cursor c = null;
		// The list is created before the try so it exists even if the query fails; after an error
		// partway through, the contacts read so far are kept.
		contacts = new ArrayList<ContactInfo>();
		try {
			c = getContentResolver().query(
					ContactsContract.Contacts.CONTENT_URI,
					new String[] { ContactsContract.Contacts._ID,
								   ContactsContract.Contacts.DISPLAY_NAME },
					null, null, null);
			if (c == null){
				throw new Exception("没有联系人");
			}
			
			// One extra Data query per contact fetches the structured name; DISPLAY_NAME is
			// requested but never read.
			while(c.moveToNext()){
								
				ContactInfo contact = new ContactInfo();
				contact.setID(c.getInt(c.getColumnIndex(ContactsContract.Contacts._ID)));
				
				String whereName = ContactsContract.Data.CONTACT_ID+" = ?  AND " 
						+ ContactsContract.CommonDataKinds.StructuredName.MIMETYPE + " = ?";
				String[] whereNameParams = new String[] {String.valueOf(contact.getID()),
				        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE};
					Cursor subCursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI,
						new String[] {ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
							ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME}, whereName, whereNameParams,
					null);
					// If a contact has several structured-name rows, the last one wins; with none,
					// both names keep whatever ContactInfo started with.
					while (subCursor.moveToNext()) {
						contact.setFirstName(subCursor.getString(0));
				        contact.setLastName(subCursor.getString(1));	   
					}
					subCursor.close();
			
				contacts.add(contact);				
			}		
		}
		catch(Exception e){
			Log.v("Loading Contact Error", e.getMessage());
		}finally{
			if(c!= null){
				c.close();
			}
		}
	}
	
	protected void onListItemClick(ListView l, View v, int position, long id){
		Cursor c = null;
		try{						
			selectedContact = contacts.get(position);
			String currentContactID = String.valueOf(selectedContact.getID());
			c = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},ContactsContract.CommonDataKinds.Phone.CONTACT_ID
					+" = ?", new String[] {currentContactID}, null);

			
			if(phoneList == null){
				phoneList = new ArrayList<String>();
			}
			// The shared list is cleared before a new spinner adapter is built, so numbers from
			// the previously tapped contact are dropped.
			phoneList.clear();
			if(c != null){
				while(c.moveToNext()){
					phoneList.add(c.getString(0));
				}
			
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						this, android.R.layout.simple_spinner_item, phoneList);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				phoneNumberSpinner.setAdapter(adapter);
			}
			
			// invalidateViews makes every visible row rerun getView, which highlights only the row
			// matching selectedPosition and clears the one tapped before.
			selectedPosition = position;
			v.setBackgroundResource(R.drawable.bg_item);
			l.invalidateViews();
		}catch(Exception e){
			Log.v("Loading Number", e.getMessage());	
		}finally{
			if(c != null){
				c.close();
			}
		}
	}
	
	/**
	 * Renders each ContactInfo as one text row, reusing convertView when the list recycles rows.
	 */
	public class ContactInfoAdapter extends ArrayAdapter<ContactInfo>{
		
		private List<ContactInfo> contacts;
		private Context context;
		
		public ContactInfoAdapter(Context context, int textViewResourceId,
				List<ContactInfo> contacts) {
			super(context, textViewResourceId, contacts);
			
			this.context = context;
			this.contacts = contacts;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v== null){
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.listitem_view, null);
			}
			
			String name;
			String lastname = contacts.get(position).getLastName();
			String firstname = contacts.get(position).getFirstName();
			// Example: first "Ann" and last "Lee" give "Ann Lee"; when one name is null, only the
			// other is shown.
			if((firstname != null) && (lastname != null)){
				name = firstname + " " + lastname;
			}else if(firstname == null){
				name = lastname;
			}else if(lastname == null){
				name = firstname;
			}else{
				name = "";
			}
			TextView tv = (TextView)v.findViewById(R.id.name);
			tv.setText(name);
			// The background is set on every call because a recycled view may still carry the
			// highlight from another position.
			if(selectedPosition == position){
				v.setBackgroundResource(R.drawable.bg_item);
			}else{
				v.setBackgroundResource(android.R.color.transparent);
			}			
			return v;
		}
		
	}
	
}
