/*
 * Takes the verification code typed for the user ID in the launching intent, checks it through the
 * web service and, on success, opens TargetSelectionActivity. A 120-second MessageCountDown shows
 * the remaining seconds and keeps the resend button disabled until it finishes. A successful
 * ResendCodeTask starts a fresh countdown. A confirmed cancel or back, or a RESULT_OK returned
 * from target selection, finishes this screen with RESULT_OK, which also makes the registration
 * screen close.
 */
package mobi.melvono.iloveyou.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.melvono.iloveyou.R;
import mobi.melvono.iloveyou.Util.ExitDialog;
import mobi.melvono.iloveyou.Util.InternetChecker;
import mobi.melvono.iloveyou.WebService.InteractionWebService;

public class UserVerificationActivity extends Activity {
	String code;
	String userID;
	ImageView continueButton;
	ImageView cancelButton;
	ImageView resendButton;
	TextView countdownText;
	EditText verificationCodeEditTxt;
	MessageCountDown cd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_verification_view);

		Bundle bundle = getIntent().getExtras();
		userID = bundle.getString("userID");
		// The received code is stored, but the continue handler overwrites it with the typed code
		// before verifying; the comparison is left to CodeVerification.
		code = bundle.getString("code");

		verificationCodeEditTxt = (EditText) findViewById(R.id.edit_txt_verification);
		continueButton = (ImageView) findViewById(R.id.verifyContinueButton);
		cancelButton = (ImageView) findViewById(R.id.verifyCancelButton);
		resendButton = (ImageView) findViewById(R.id.btn_resend);
		countdownText = (TextView) findViewById(R.id.countdownNumber);

		// The countdown starts before the listeners are attached, so resend is disabled from the
		// start.
		startCountDown();

		continueButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					if (InternetChecker.isConnected(UserVerificationActivity.this)) {
						// An empty field is thrown so the catch below shows it in the same alert
						// used for other errors.
						if (verificationCodeEditTxt.getText().toString().equals("")) {
							throw new Exception("请填写验证码");
						}
						code = verificationCodeEditTxt.getText()
								.toString();
						// The code goes first and the user ID second, the order in which
						// VerifyUserTask reads its parameters.
						new VerifyUserTask().execute(code, userID);
					}
				} catch (Exception error) {
					AlertDialog alertDialog = new AlertDialog.Builder(
							UserVerificationActivity.this).create();
					alertDialog.setTitle("错误提示");
					alertDialog.setMessage(error.getMessage());
					alertDialog.show();
				}
			}

		});

		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final ExitDialog exitdialog = new ExitDialog(UserVerificationActivity.this, "", "取消验证?");
				exitdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						if (exitdialog.feedbackValue == 1) {
							finishActivity();
						}
					}
				});
				exitdialog.show();
			}

		});

		resendButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (InternetChecker.isConnected(UserVerificationActivity.this)) {
						// The button is disabled again only when the resend succeeds; after a
						// failure it stays enabled so the user can retry.
						new ResendCodeTask().execute(userID);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			final ExitDialog exitdialog = new ExitDialog(UserVerificationActivity.this, "", "退出验证?");
			exitdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (exitdialog.feedbackValue == 1) {
						finishActivity();
					}
				}
			});
			exitdialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each call creates a new timer: 120000 ms in 1000 ms steps, about 120 ticks.
	 */
	private void startCountDown() {
		resendButton.setEnabled(false);
		cd = new MessageCountDown(120000, 1000, resendButton, countdownText);
		cd.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			finishActivity();
			break;
		}
	}
	
	/**
	 * UserRegisterActivity reads this RESULT_OK and then finishes, so even a cancelled
	 * verification closes registration.
	 */
	private void finishActivity(){
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Holds the button to re-enable and the text view to update; both callbacks run on the main
	 * thread that started the timer, so they touch the views directly.
	 */
	public class MessageCountDown extends CountDownTimer {
		ImageView UnlockWidget;
		TextView DisplayWidget;

		public MessageCountDown(long millisInFuture, long countDownInterval,
				ImageView resendButton, TextView CountDownWidget) {
			super(millisInFuture, countDownInterval);

			this.UnlockWidget = resendButton;
			this.DisplayWidget = CountDownWidget;
		}

		@Override
		public void onFinish() {
			this.DisplayWidget.setText("0");
			this.UnlockWidget.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds rounded down: 119400 ms left displays "119".
			this.DisplayWidget.setText(String.valueOf(millisUntilFinished / 1000));
		}
	}

	/**
	 * The code the resend returns is ignored; only success or failure matters here.
	 */
	private class ResendCodeTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				InteractionWebService.GetVerificationCode(params[0]);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean sent) {
			if (sent) {
				startCountDown();
			}
		}
	}

	private class VerifyUserTask extends AsyncTask<String, Void, Boolean> {
		ProgressDialog dialog;
		String errorMessage = "";

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(UserVerificationActivity.this, "", "验证中......", true);
			// Not cancelable, so the user must wait for the server's answer before trying again.
			dialog.setCancelable(false);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			String code = params[0];
			String userID = params[1];
			Boolean ok;
			try {
				// A false answer without an exception leaves errorMessage empty, so the alert then
				// shows only its title.
				if (InteractionWebService.CodeVerification(code, userID)) {
					ok = true;
				} else {
					ok = false;
				}
			} catch (Exception error) {
				errorMessage = error.getMessage();
				ok = false;
			}
			return ok;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			dialog.dismiss();
			if (!success) {
				AlertDialog alertDialog = new AlertDialog.Builder(
						UserVerificationActivity.this).create();
				alertDialog.setTitle("Error");
				alertDialog.setMessage(errorMessage);
				alertDialog.show();
			} else {
				Intent i = new Intent(UserVerificationActivity.this,
						TargetSelectionActivity.class);
				i.putExtra("userID", userID);
				// userName comes from this activity's own intent, where registration put it, and
				// is forwarded unchanged.
				i.putExtra("userName", getIntent().getExtras().getString("userName"));

				startActivityForResult(i, 10);
			}
		}
	}
}
