// Plain stand-in for the Weibo SDK's share screen (see Weibo): an empty activity.
package com.weibo.net;

import android.app.Activity;

public class ShareActivity extends Activity {
}
