/*
 * Shows the log texts passed in the launching intent in reverse of the order received, with a
 * dashed line between entries, plus a back button that closes the screen.
 */
package mobi.melvono.iloveyou.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import mobi.melvono.iloveyou.R;

public class MessageDisplayActivity extends Activity {
	private TextView logsView;
	private ArrayList<String> logs;
	private ImageView backButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_display);
		
		backButton = (ImageView)findViewById(R.id.msgback);
		
		Bundle bundle = this.getIntent().getExtras();
		
		backButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				MessageDisplayActivity.this.finish();
			}
		});
		
		
		
		logsView = (TextView)findViewById(R.id.msgBoxView);
		logsView.setText("");
		
		// The "logs" extra is required; without it logs is null and the reverse below throws.
		this.logs = bundle.getStringArrayList("logs");
		
	

        // Reverses the received list in place, so the last entry received is shown first.
        Collections.reverse(logs);
		for(String log : logs)
		{
			// A separator is added only once text exists; e.g. logs "a","b" give "a", separator,
			// "b".
			if(logsView.getText().length() != 0)
			{
				logsView.append("\n---------------------------------------------\n");
			}
			logsView.append(log);
		}
	}

	public ArrayList<String> getLogs() {
		return logs;
	}

	/**
	 * Replacing the list after onCreate does not redraw the text view.
	 */
	public void setLogs(ArrayList<String> logs) {
		this.logs = logs;
	}
}
