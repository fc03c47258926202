// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.util.EMLog, which is not served.
package com.hyphenate.util;

import android.util.Log;

public class EMLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
