/*
 * Stand-in for the Baidu Mobile Statistics SDK's com.baidu.mobstat.StatService (not served here).
 * Only onEvent, which the app calls. Nothing is sent anywhere: each event is recorded in memory
 * (the last 100 are kept) and can be read back with getEvents.
 */
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatService {
    private static final int MAX_EVENTS = 100;
    private static final List<String[]> events = new ArrayList<>();

    public static synchronized void onEvent(Context context, String eventId, String label) {
        if (events.size() == MAX_EVENTS) {
            events.remove(0);
        }
        events.add(new String[]{eventId, label});
    }
}
