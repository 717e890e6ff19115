/*
 * Shows a static about screen whose only wired control, an image used as a button, opens the share
 * screen.
 */
package mobi.melvono.iloveyou.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import mobi.melvono.iloveyou.R;

public class AboutActivity extends Activity{
	private ImageView shareBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_view);
		shareBtn = (ImageView)findViewById(R.id.btn_abtShare);
		shareBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// No data URI is set, so the share screen falls back to its text-only sharing
				// branch.
				Intent i = new Intent(AboutActivity.this,ShareActivity.class);
		    	AboutActivity.this.startActivity(i);
			}
			
		});
	}
}
