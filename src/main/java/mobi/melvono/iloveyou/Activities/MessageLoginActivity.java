/*
 * Logs a user in by phone number and password, then routes them by their progress on the server. A
 * click on continue checks connectivity and non-empty fields, hashes the password into the hashed
 * field, prefixes the country code and runs UserLoginTask off the main thread. A verified user
 * goes to target selection with their ID and name. A completed user triggers LoadUserLogsTask,
 * which reuses hashed and opens the message display with each log's text. Cancel closes the
 * screen, and the new-love button opens registration.
 */
package mobi.melvono.iloveyou.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;

import mobi.melvono.iloveyou.Entities.AppUserLog;
import mobi.melvono.iloveyou.Entities.LoginResult;
import mobi.melvono.iloveyou.R;
import mobi.melvono.iloveyou.Util.InternetChecker;
import mobi.melvono.iloveyou.WebService.InteractionWebService;

public class MessageLoginActivity extends Activity {

	private TextView loginPwd;
	private TextView loginMsisdn;
	private ImageView loginContinueBtn;
	private ImageView loginCancelBtn;
	private ImageView startNewBtn;
	
	private String hashed;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_view);
		
		loginContinueBtn = (ImageView)findViewById(R.id.loginConfirmButton);
		loginCancelBtn = (ImageView)findViewById(R.id.loginCancelButton);
		startNewBtn = (ImageView)findViewById(R.id.newloveButton);
		loginMsisdn = (TextView)findViewById(R.id.loginMsisdn);
		loginPwd = (TextView)findViewById(R.id.loginPwd);
		
		loginContinueBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if(InternetChecker.isConnected(MessageLoginActivity.this))
		    	{
					// Both fields must be non-empty; otherwise a toast is shown and no request is
					// made.
					if(!loginPwd.getText().toString().equals("")&&
							!loginMsisdn.getText().toString().equals(""))
					{
						// hashed is stored in a field because LoadUserLogsTask needs it again
						// after login succeeds.
						hashed = GetMD5String(loginPwd.getText().toString()); 

						String formattedPhone = getFormattedNumber(loginMsisdn.getText().toString());
						
						new UserLoginTask().execute(formattedPhone,hashed);
					}
					else
					{
						Toast.makeText(MessageLoginActivity.this, "帐号和密码不能为空白", 2).show();
					}
		    	}
			}
		});
		
		loginCancelBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				MessageLoginActivity.this.finish();
			}
		});
		
		startNewBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent i = new Intent(MessageLoginActivity.this,UserRegisterActivity.class);
				MessageLoginActivity.this.startActivity(i);
			}
		});
		
	}
	
	// Prefixes the China country code unless the number already carries it.
	private String getFormattedNumber(String phoneNumber)
	{
		// A number already starting with "+86" is returned as is; "12345" becomes "+8612345", and
		// "8612" becomes "+868612" because only the plus form is recognised.
		String targetNo = phoneNumber;
		if(!phoneNumber.startsWith("+86"))
		{
			targetNo = "+86" + phoneNumber;
		}
		return targetNo;

	}
	
	/**
	 * Returns the MD5 digest of the UTF-8 bytes as lowercase hex, or null for null input or when
	 * hashing throws.
	 */
	private String GetMD5String(String inputStr)
	{
		String  stringHashed = null;
		if (inputStr != null)
		{
			 try
			 {
					byte[] byteStr = inputStr.getBytes("UTF-8");
	
					MessageDigest md = MessageDigest.getInstance("MD5");
					byte[] byteStrHashed = md.digest(byteStr);
	
					// Signum 1 keeps the value positive; toString(16) drops leading zeros, so a
					// digest whose first byte is 0x0a gives 31 characters rather than 32.
					BigInteger bi=new BigInteger(1,byteStrHashed);
					
					stringHashed=bi.toString(16);
					
			 }
			 catch (Exception ex)
			 {
	
			 }
		}
		return stringHashed;
	}
	
    private class UserLoginTask extends AsyncTask<String,Void,LoginResult> 
    {
        ProgressDialog dialog;
        String errorMessage = "";
        
        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(MessageLoginActivity.this, "", "登入中...", true);
            dialog.setCancelable(true);
        }
        @Override
        protected LoginResult doInBackground(String... params) {
        	LoginResult result = null;
            try
            {
            	// params[0] is the formatted phone number and params[1] is the password hash.
            	result = InteractionWebService.Login(params[0], params[1]);
            }
            catch(Exception e)
            {
            	errorMessage = e.getMessage();
            }
            return result;
        }
        
        @Override
        protected void onPostExecute(LoginResult result) {
        	dialog.dismiss();  
            // A null result, as left when the call throws, shows the captured message in an alert.
            if(result == null)
            {
            	AlertDialog errorAlert = new AlertDialog.Builder(MessageLoginActivity.this).create();
            	errorAlert.setTitle("Error");
            	errorAlert.setMessage(errorMessage);
            	errorAlert.show();
            }
            else
            {
            	// Only "IsVerified" and "IsCompleted" lead anywhere; any other progress value
            	// leaves the user on this screen.
            	if(result.getProgress().equals("IsVerified"))
            	{
            		Intent i = new Intent(MessageLoginActivity.this,TargetSelectionActivity.class);
            		i.putExtra("userID", result.getUserId());
            		// The name is joined last name first, with no separator.
            		i.putExtra("userName", result.getLastName()+result.getFirstName());
            		MessageLoginActivity.this.startActivity(i);
            	}
            	else if(result.getProgress().equals("IsCompleted"))
            	{
            		// Uses the hash saved at click time rather than the text field, so the logs
            		// request carries the same credentials as the login.
            		new LoadUserLogsTask().execute(result.getUserId(),hashed);
            	}
            }

        }
    }
    
    private class LoadUserLogsTask extends AsyncTask<String,Void,ArrayList<AppUserLog>> 
    {
        ProgressDialog dialog;
        String errorMessage = "";
        
        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(MessageLoginActivity.this, "", "登入中...", true);
            dialog.setCancelable(true);
        }
        @Override
        protected ArrayList<AppUserLog> doInBackground(String... params) {
        	ArrayList<AppUserLog> result = null;
            try
            {
            	// params[0] is the user ID from the login result and params[1] is the password
            	// hash.
            	result = InteractionWebService.LoadUserLogs(params[0], params[1]);
            }
            catch(Exception e)
            {
            	errorMessage = e.getMessage();
            }
            return result;
        }
        
        @Override
        protected void onPostExecute(ArrayList<AppUserLog> result) {
        	dialog.dismiss();  
            if(result != null)
            {
            	ArrayList<String> logText = new ArrayList<String>();
            	Intent i = new Intent(MessageLoginActivity.this,MessageDisplayActivity.class);
            	// Only each log's text is forwarded, in the order returned; the display screen
            	// reverses it.
            	for(AppUserLog aul : result)
            	{
            		logText.add(aul.getLogText() );
            	}
            	i.putStringArrayListExtra("logs", logText);
        		MessageLoginActivity.this.startActivity(i);
            }
            else
            {
            	AlertDialog errorAlert = new AlertDialog.Builder(MessageLoginActivity.this).create();
            	errorAlert.setTitle("Error");
            	errorAlert.setMessage(errorMessage);
            	errorAlert.show();
            }

        }
    }

}
