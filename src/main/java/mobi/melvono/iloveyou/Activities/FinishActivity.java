/*
 * Shows the closing screen laid out by finish_view, whose done button ends the activity so the
 * user drops back to the screen beneath it.
 */
package mobi.melvono.iloveyou.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import mobi.melvono.iloveyou.R;

public class FinishActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finish_view);
		
		findViewById(R.id.done_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FinishActivity.this.finish();
			}
		});
	}

}
