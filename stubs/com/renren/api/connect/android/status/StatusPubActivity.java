// Plain stand-in for the Renren SDK's status screen (see Renren): it takes the "Renren" extra.
package com.renren.api.connect.android.status;

import android.app.Activity;
import android.os.Bundle;

import com.renren.api.connect.android.Renren;

public class StatusPubActivity extends Activity {

	Renren renren;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		renren = getIntent().getParcelableExtra("Renren");
	}
}
