/*
 * Opens the start menu: each of its four buttons is bound, through one shared helper, to start a
 * different screen when clicked.
 */
package mobi.melvono.iloveyou.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import mobi.melvono.iloveyou.R;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		openOnClick(R.id.msgbutton, MessageLoginActivity.class);
		openOnClick(R.id.startbutton, UserRegisterActivity.class);
		openOnClick(R.id.howtobutton, HowToActivity.class);
		openOnClick(R.id.aboutbutton, AboutActivity.class);
	}
	
	/**
	 * Binds one button to launch one activity class. screen is final so the anonymous listener can
	 * capture it, and each click builds a new Intent.
	 */
	private void openOnClick(int buttonId, final Class<?> screen)
	{
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, screen));
			}
		});
	}

}
