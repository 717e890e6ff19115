/*
 * Confirms the chosen contact as the user's lover and reports the choice to the web service.
 * onCreate reads user and contact details from the launching intent's extras, shows both names and
 * the contact's photo, and wires a confirm and a back button. Confirm runs UpdateLoverInfoTask,
 * which calls the service off the main thread. On success it opens the finish screen, returns
 * RESULT_OK and closes; on failure it shows the captured exception message in an alert.
 */
package mobi.melvono.iloveyou.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import mobi.melvono.iloveyou.R;
import mobi.melvono.iloveyou.Util.InternetChecker;
import mobi.melvono.iloveyou.Util.StringHandler;
import mobi.melvono.iloveyou.WebService.InteractionWebService;

public class LoverConfirmationActivity extends Activity {

	private String contactID;
	private String userName;
	private String contactFirstName;
	private String contactLastName;
	private String loverNumber;
	private String userID;
	private TextView userText;
	private TextView targetText;
	private ImageView continueButton;
	private ImageView gobackButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lover_confirmation_view);
		
		// Assumes the intent carries extras; a launch without them leaves bundle null and the next
		// line fails.
		Bundle bundle = this.getIntent().getExtras();
		
		userID = bundle.getString("userID");
		
		contactID = bundle.getString("contactID");
		contactFirstName = bundle.getString("firstName");
		// A missing name or the literal text "null" becomes empty, so the joined display name
		// never shows that word; e.g. last "A", first "null" displays "A".
		if(contactFirstName == null||contactFirstName.equals("null"))
			contactFirstName = "";
		contactLastName = bundle.getString("lastName");
		if(contactLastName == null||contactLastName.equals("null"))
			contactLastName = "";
		loverNumber = bundle.getString("contactNumber");
		userName = bundle.getString("userName");

		ImageView imageView = (ImageView)findViewById(R.id.imageViewTa);
        userText = (TextView)findViewById(R.id.username_text);
        targetText = (TextView)findViewById(R.id.targetname_text);
        
        userText.setText(userName);
        // Last name goes first, with no separator between the parts.
        targetText.setText(contactLastName+contactFirstName);
		
        // When the contact has no photo, the layout's own image stays.
        Bitmap contactPhoto = loadContactPhoto(contactID);
        if (contactPhoto != null) {
            imageView.setImageBitmap(contactPhoto);
        }
		
        continueButton = (ImageView)findViewById(R.id.confirmButton);
		gobackButton = (ImageView)findViewById(R.id.goBackButton);
		continueButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// When no connection is reported, the click does nothing here.
				if(InternetChecker.isConnected(LoverConfirmationActivity.this))
		    	{
					new UpdateLoverInfoTask().execute(
							userID,
							contactID,
							contactFirstName,
							contactLastName,
							loverNumber);
		    	}
			}
		});
		
		gobackButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				LoverConfirmationActivity.this.finish();
			}
		});
	}
	
	
	private Bitmap loadContactPhoto(String myID) {
		// myID must be a decimal contact row ID; Long.parseLong throws NumberFormatException for
		// null or non-numeric text.
		Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,Long.parseLong(myID));
	    InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(this.getContentResolver(), contactUri);
	    if (input == null) {
	        return null;
	    }
	    // The stream is closed after decoding; a close failure is ignored because the bitmap is
	    // already built.
	    Bitmap photo = BitmapFactory.decodeStream(input);
	    try {
	        input.close();
	    } catch (IOException e) {
	    }
	    return photo;
	}
	
	private class UpdateLoverInfoTask extends AsyncTask<String,Void,Boolean> 
	{
		ProgressDialog dialog;
		String errorMessage = "";
		
		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(LoverConfirmationActivity.this, "", "连线中......", true);
			// Cancelling only closes the dialog; the background call keeps running and
			// onPostExecute still fires.
			dialog.setCancelable(true);
		}
		@Override
		protected Boolean doInBackground(String... params) {
			Boolean result = false;
			try
			{
				// Only params[4] is read; the other values come from the activity fields, which
				// hold the same strings that were handed to execute.
				String clearPhoneNumber = StringHandler.GetClearPhoneNumber(params[4]);
		    	result = InteractionWebService.UpdateLoverInfo(userID, contactFirstName, contactLastName, clearPhoneNumber);
			}
			catch(Exception e)
			{
				// The message is kept for the alert; a false return without an exception shows an
				// empty message.
				errorMessage = e.getMessage();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			dialog.dismiss();
			if(!result)
			{
				AlertDialog errorAlert = new AlertDialog.Builder(LoverConfirmationActivity.this).create();
				errorAlert.setTitle("Error");
				errorAlert.setMessage(errorMessage);
				errorAlert.show();
			}
			else
			{
				Intent resultIntent = new Intent(LoverConfirmationActivity.this,FinishActivity.class);
				LoverConfirmationActivity.this.startActivity(resultIntent);
				// The result is set before finish so the calling screen receives RESULT_OK.
				LoverConfirmationActivity.this.setResult(Activity.RESULT_OK);
				LoverConfirmationActivity.this.finish();
			}
		}
	}
}
