// Stand-in for Umeng Social's utils.Log (not served): passes to android.util.Log.
package com.umeng.socialize.utils;

public class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
