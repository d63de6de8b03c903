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
    private static volatile boolean basicMode;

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

    /**
     * The host's basic (guest) mode, handed on by its basic-mode listener: while it is on, events are
     * neither kept nor sent.
     */
    public static void b(boolean on) {
        basicMode = on;
    }

    /** Sets the signed-in user. */
    public static void a(long uid) {
        userId = uid;
    }

    /** Records the event under its name with its params; sends it (to logcat) unless throttled. */
    public static void a(String eventName, JSONObject params) {
        if (basicMode) return;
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

    private static volatile i_2 config;
    private static final java.util.Map<String, Object> header = new java.util.concurrent.ConcurrentHashMap<>();

    /** Whether events are encrypted on the way out; nothing goes out here. */
    public static void c(boolean encrypt) {
    }

    /** Whether this is a release build; the stand-in records the same either way. */
    public static void a(boolean isRelease) {
    }

    /** Init with the app's config. */
    public static void a(Context context, i_2 initConfig) {
        config = initConfig;
        a(context);
    }

    /** Custom values sent in the header of every batch. */
    public static void a(java.util.Map<String, ?> values) {
        header.putAll(values);
    }

    /** Puts the common params (app version, channel, user, custom header values) into params. */
    public static void a(Context context, java.util.Map<String, String> params, boolean full,
            com.bytedance.bdinstall.Level level) {
        i_2 c = config;
        if (c != null) {
            params.put("app_version", c.versionName);
            params.put("channel", c.channel);
        }
        params.put("user_id", String.valueOf(userId));
        for (java.util.Map.Entry<String, Object> e : header.entrySet()) {
            params.put(e.getKey(), String.valueOf(e.getValue()));
        }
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
