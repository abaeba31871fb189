// Stand-in for Umeng Social's UMShareAPI (not served): nothing to hand back, since sharing goes through the system chooser.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Does nothing: no share platform returns results here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
