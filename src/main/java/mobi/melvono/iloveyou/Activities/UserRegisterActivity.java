/*
 * Collects registration details, checks them locally and registers the user through two chained
 * background tasks. UserRegisterTask creates the account; on success, GetVerificationCodeTask
 * fetches a code for the ID the server returned. That code, the ID and a name built from the text
 * fields are passed to UserVerificationActivity. When that screen ends with RESULT_OK, this
 * activity finishes too, so a completed or cancelled verification also closes registration.
 */
package mobi.melvono.iloveyou.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigInteger;
import java.security.MessageDigest;

import mobi.melvono.iloveyou.Entities.User;
import mobi.melvono.iloveyou.R;
import mobi.melvono.iloveyou.Util.InternetChecker;
import mobi.melvono.iloveyou.WebService.InteractionWebService;

public class UserRegisterActivity extends Activity{

	private ImageView continueButton;
	private ImageView cancelButton;
	
	private TextView txtUserNumber;
	private TextView txtFirstName;
	private TextView txtLastName;
	private TextView txtUserEmail;
	private TextView txtPwd;
	private TextView txtRepeatPwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_view);
		
		continueButton = (ImageView)this.findViewById(R.id.continueRegisterButton);
		cancelButton = (ImageView)this.findViewById(R.id.cancelRegisterButton);
		
		txtFirstName = (TextView)this.findViewById(R.id.firstName);
		txtLastName = (TextView)this.findViewById(R.id.lastName);
		txtUserNumber = (TextView)this.findViewById(R.id.userPhoneNumber);
		txtUserEmail = (TextView)this.findViewById(R.id.userEmail);
		txtRepeatPwd = (TextView)this.findViewById(R.id.repeatPassword);
		txtPwd = (TextView)this.findViewById(R.id.password);
		
		continueButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(InternetChecker.isConnected(UserRegisterActivity.this)){
					// No User is built unless dataVerification passes; on failure it shows its own
					// toast and returns false.
					if(dataVerification()){
						User user = new User();
						user.setMsisdn(txtUserNumber.getText().toString());
						user.setFirstName(txtFirstName.getText().toString());
						user.setLastName(txtLastName.getText().toString());
						user.setEmail(txtUserEmail.getText().toString());
						user.setCountry("CN");
						// The repeat field is hashed; once dataVerification has passed it equals
						// the first password field, and only the hash is set on the User.
						String hashPassword = GetMD5String(txtRepeatPwd.getText().toString());
						user.setHashPassword(hashPassword);
						//If the user phone number is inserted without country code, add the country code (+86 for china, the code hardcoded)
		    			if(user.getMsisdn().indexOf('+')!=0){
		    				// Example: "12345" is sent as "+8612345"; a '+' anywhere other than
		    				// the first position still gets the prefix.
		    				String numberWithCountryCode = "+86"+user.getMsisdn();
		    				user.setMsisdn(numberWithCountryCode);
		    			}
						new UserRegisterTask().execute(user);
					}
				}
			}
		});
		
		cancelButton.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * All six fields must be non-empty and both passwords equal; empty fields are reported before
	 * a mismatch, and only one toast is shown.
	 */
	private boolean dataVerification(){
		boolean valid = false;
		if(	txtUserNumber.getText().toString().equals("") ||
			(txtFirstName.getText().toString().equals("")) || 
			(txtLastName.getText().toString().equals(""))|| 
			(txtUserEmail.getText().toString().equals("")) ||
			(txtPwd.getText().toString().equals("")) ||
			(txtRepeatPwd.getText().toString().equals(""))){
			Toast.makeText(this, "请填上完整的资料", 2).show();
		}else if(!txtRepeatPwd.getText().toString().equals(txtPwd.getText().toString())){
			Toast.makeText(this, "两次输入的密码不一样", 2).show();
		}else{
			valid = true;
		}
		return valid;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Any result other than RESULT_OK keeps registration open; the request code is not checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {		
		switch(resultCode){
		case RESULT_OK:
			finish();
			break;
		}
	}

	/**
	 * Runs CreateUser off the UI thread; an exception is kept in errorMessage and becomes a null
	 * result, which onPostExecute shows in an alert.
	 */
	private class UserRegisterTask extends AsyncTask<User, Void, User>{
		ProgressDialog dialog;
		String errorMessage = "";
		
		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(UserRegisterActivity.this, "", "注册用户...", true);
			// Cancelling only closes the progress dialog; the task keeps running and onPostExecute
			// still runs.
			dialog.setCancelable(true);
		}
		
		@Override
		protected User doInBackground(User... registerUser) {
			User createdUser = null;
			try{
				createdUser = InteractionWebService.CreateUser(registerUser[0]);
			}catch(Exception error){
				errorMessage = error.getMessage();
			}
			return createdUser;
		}
		
		@Override
		protected void onPostExecute(User user){
			dialog.dismiss();
			if(user == null){
				AlertDialog alertDialog = new AlertDialog.Builder(UserRegisterActivity.this).create();
				alertDialog.setTitle("Error");
				alertDialog.setMessage(errorMessage);
				alertDialog.show();
			}else{		
				String userID = String.valueOf(user.getID());
				// The code request starts only after the account exists, because it needs the ID
				// the server assigned.
				new GetVerificationCodeTask().execute(userID);
			}
		}
	}

	private class GetVerificationCodeTask extends AsyncTask<String, Void, Boolean>{
		ProgressDialog dialog;
		String errorMessage = "";
		String userID = "";
		String code = "";
			
		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(UserRegisterActivity.this, "", "获取验证码......", true);
			dialog.setCancelable(true);
		}

		@Override
		protected Boolean doInBackground(String... userIDs) {
			// Kept in a field so onPostExecute forwards the same ID to the verification screen.
			userID = userIDs[0];
			
			Boolean ok;
			try{			
				code = InteractionWebService.GetVerificationCode(userID);
				ok = true;

			} catch(Exception error){
				errorMessage = error.getMessage();
				ok = false;
			}
			return ok;
		}
	
		@Override
		protected void onPostExecute(Boolean success){
			dialog.dismiss();
			if(!success){
				AlertDialog alertDialog = new AlertDialog.Builder(UserRegisterActivity.this).create();
				alertDialog.setTitle("Error");
				alertDialog.setMessage(errorMessage);
				alertDialog.show();
			}else{
				Intent i = new Intent(UserRegisterActivity.this, UserVerificationActivity.class);
				i.putExtra("code", code);
				i.putExtra("userID", userID);
				// The name is the last name followed directly by the first, with no separator:
				// "Li" and "Wei" give "LiWei".
				i.putExtra("userName", txtLastName.getText().toString()+txtFirstName.getText().toString());
				
				startActivityForResult(i, 10);
			}
		}
	}
	
	/**
	 * Hashes the UTF-8 bytes with MD5 and returns the digest as lowercase hex; returns null for
	 * null input or when hashing throws.
	 */
	private String GetMD5String(String string){
		String md5String = null;
		if(string !=null){
			try{
				byte[] bytesOfMessage = string.getBytes("UTF-8");
				
				MessageDigest md = MessageDigest.getInstance("MD5");
				byte[] resultByte = md.digest(bytesOfMessage);
				
				// Signum 1 keeps the 16-byte digest non-negative; toString(16) writes no leading
				// zeros, so a digest starting with a zero nibble yields fewer than 32 characters.
				BigInteger number = new BigInteger(1, resultByte);
				md5String = number.toString(16);
			}catch(Exception e){}
		}
		return md5String;
	}
}
