// Stand-in for the AppLog analytics SDK (short name as the app calls it). Events are logged and
// kept in a small in-memory list of the latest ones; nothing is sent anywhere. Once initialised,
// DowngradeLimiter throttles what is sent (here, written to logcat) and Monitor counts what is sent
// or throttled.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;
import com.bytedance.applog.config.AppSettings;
import com.bytedance.applog.monitor.Monitor;
import com.bytedance.applog.throttle.DowngradeLimiter;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public final class a_2 {
    private static final String TAG = "AppLog";
    private static final int KEPT_EVENTS = 200;
    private static final List<String> events = new ArrayList<>();
    private static volatile long userId;
    private static volatile Monitor monitor;
    private static volatile DowngradeLimiter limiter;

    private a_2() {
    }

    /** Init with the host activity. */
    public static void a(Context context) {
        Log.d(TAG, "init " + context);
        monitor = new Monitor(null, null);
        monitor.start(context);
        limiter = new DowngradeLimiter("applog_", new AppSettings(context), null);
    }

    /** Start, once the app may track. */
    public static void b(Context context) {
        Log.d(TAG, "start " + context);
        com.bytedance.bdinstall.i.register(context);
    }

    /** Sets the signed-in user. */
    public static void a(long uid) {
        userId = uid;
    }

    /** Records the event under its name with its params; sends it (to logcat) unless throttled. */
    public static void a(String eventName, JSONObject params) {
        String line = eventName + " " + params + " uid=" + userId;
        synchronized (events) {
            events.add(line);
            if (events.size() > KEPT_EVENTS) {
                events.remove(0);
            }
        }
        Monitor m = monitor;
        DowngradeLimiter l = limiter;
        if (l != null && !l.allowRequest()) {
            m.recordEvent(Monitor.Key.event_v3, Monitor.State.f_congestion_control);
            return;
        }
        if (m != null) m.recordEvent(Monitor.Key.event_v3, Monitor.State.success);
        Log.d(TAG, line);
    }

    /** The latest recorded events, oldest first. */
    public static List<String> recorded() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** The device id, once the device is registered (bdinstall); null before. */
    public static String g() {
        return com.bytedance.bdinstall.i.deviceId();
    }

    /** The install id, once the device is registered; null before. */
    public static String h() {
        return com.bytedance.bdinstall.i.installId();
    }

    /** The client udid, once the device is registered; null before. */
    public static String l() {
        return com.bytedance.bdinstall.i.clientUdid();
    }
}
