/*
 * Stand-in for the Baidu Mobile Statistics SDK's com.baidu.mobstat.StatService (not served here).
 * Only onEvent, which the app calls. Analytics are not rebuilt: events are dropped.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void onEvent(Context context, String eventId, String label) {
    }
}
