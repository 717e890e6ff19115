/*
 * Reports whether the activity's active network is connected. When it isn't, it also shows an
 * alert with a single OK button, but only if the calling thread has a Looper.
 */
package mobi.melvono.iloveyou.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

public class InternetChecker {
	
	public static boolean isConnected(Activity act) {
        ConnectivityManager cm = (ConnectivityManager)act.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        NetworkInfo ni = cm.getActiveNetworkInfo();
     
        boolean connected = false;
        
         // A null NetworkInfo means there is no active network, so connected stays false.
         if (ni != null) {
        	   connected = ni.isConnected();
        	 }
        
        // Show an alert only on a thread that can display dialogs
        if(!connected)
        {
        	if(Looper.myLooper() != null)
        	{
	        	AlertDialog alertDialog = new AlertDialog.Builder(act).create();    
	        	alertDialog.setTitle("网络错\u6d16");  
	        	alertDialog.setMessage("Oop..网络连接中断.");      
	        
	        	// The button only dismisses the dialog; the result returned below is already
	        	// fixed.
	        	alertDialog.setButton2("OK", new DialogInterface.OnClickListener() {  
	        		
		           public void onClick(DialogInterface dialog, int which) {  
		        	   return;  
		             }    
		          });  
	        	
		          alertDialog.show();	
        	}     	
        }
        
        
        return connected;
        
        }

}
