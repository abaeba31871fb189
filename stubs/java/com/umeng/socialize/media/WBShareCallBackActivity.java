// Stand-in for Umeng Social's WBShareCallBackActivity (not served): the Weibo callback screen, a plain Activity.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
