package mobi.melvono.iloveyou.Util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import mobi.melvono.iloveyou.R;

/**
 * Asks a yes/no question. Either button dismisses the dialog; the dismiss listener reads
 * feedbackValue: 1 after yes, 0 after no.
 */
public class ExitDialog extends Dialog {

	public int feedbackValue = 0;
	
	public ExitDialog(Context context, String title, String message) {
		super(context);
		setContentView(R.layout.dialog_view);
		setTitle(title);
		((TextView)findViewById(R.id.text)).setText(message);
		
		findViewById(R.id.button_yes).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				feedbackValue = 1;
				dismiss();
			}
		});
		
		findViewById(R.id.button_no).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				feedbackValue = 0;
				dismiss();
			}
		});
	}

}
