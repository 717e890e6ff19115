/*
 * Shows the how-to screen and routes its share image to the share screen through a small helper.
 */
package mobi.melvono.iloveyou.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import mobi.melvono.iloveyou.R;

public class HowToActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.howto_view);
		ImageView shareButton = (ImageView)findViewById(R.id.btn_howtoShare);
		shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initShare();
			}
		});
	}
	
	/**
	 * Starts the share screen with a bare intent; because it carries no data, that screen takes
	 * its no-URI branch.
	 */
	private void initShare()
	{
		Intent i = new Intent(HowToActivity.this,ShareActivity.class);
		this.startActivity(i);
	}

}
