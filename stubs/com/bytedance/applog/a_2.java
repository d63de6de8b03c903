// Stand-in for the AppLog analytics SDK (short name as the app calls it). Events are logged and
// kept in a small in-memory list of the latest ones; nothing is sent anywhere.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public final class a_2 {
    private static final String TAG = "AppLog";
    private static final int KEPT_EVENTS = 200;
    private static final List<String> events = new ArrayList<>();
    private static volatile long userId;

    private a_2() {
    }

    /** Init with the host activity. */
    public static void a(Context context) {
        Log.d(TAG, "init " + context);
    }

    /** Start, once the app may track. */
    public static void b(Context context) {
        Log.d(TAG, "start " + context);
    }

    /** Sets the signed-in user. */
    public static void a(long uid) {
        userId = uid;
    }

    /** Records the event under its name with its params. */
    public static void a(String eventName, JSONObject params) {
        String line = eventName + " " + params + " uid=" + userId;
        Log.d(TAG, line);
        synchronized (events) {
            events.add(line);
            if (events.size() > KEPT_EVENTS) {
                events.remove(0);
            }
        }
    }

    /** The latest recorded events, oldest first. */
    public static List<String> recorded() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
