/*
 * Offers sharing to Weibo or Renren after a connectivity check. When the launching intent has a
 * data URI, the Weibo share includes it; otherwise a text-only share is made with a fixed default
 * message and an empty file path. The Renren button passes a Renren instance to the status
 * publishing screen.
 */
package mobi.melvono.iloveyou.Activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cynonex.share.MBRenren;
import com.cynonex.share.MBWeibo;
import com.renren.api.connect.android.Renren;
import com.renren.api.connect.android.status.StatusPubActivity;

import mobi.melvono.iloveyou.R;
import mobi.melvono.iloveyou.Util.InternetChecker;

public class ShareActivity extends Activity {

	ImageView shareWeiboButton;
	ImageView shareRenrenButton;
	private Uri uri;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_view);
		
		// Null when launched without data, as from the about and how-to screens.
		this.uri = this.getIntent().getData();
		
		shareWeiboButton = (ImageView)this.findViewById(R.id.shareWeibo);
		shareRenrenButton = (ImageView)this.findViewById(R.id.shareRenren);
		
		shareWeiboButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if(InternetChecker.isConnected(ShareActivity.this))
		    	{
					String defaultContent = "尋找你的愛情";
					String filePath = "";
					if(ShareActivity.this.uri == null)
			    	{
			    		MBWeibo.share(ShareActivity.this,defaultContent, filePath);
			    	}
			    	else
			    	{
			    		MBWeibo.share(ShareActivity.this,uri, defaultContent, filePath);
			    	}
		    	}
			}
		});
		
		shareRenrenButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if(InternetChecker.isConnected(ShareActivity.this))
		    	{
					initRenrenLogin();
		    	}
			}
		});
	}
	
	private void initRenrenLogin() {

    	// The instance comes from MBRenren and is passed to StatusPubActivity as an intent extra
    	// under the key "Renren".
    	Renren renren = MBRenren.GetInstance(this);

    	Intent intent = new Intent(this,StatusPubActivity.class);
    	intent.putExtra("Renren", renren);
		startActivity(intent);
	}
	

}
