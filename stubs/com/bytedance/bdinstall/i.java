// Stand-in for the device registration SDK (bdinstall). There is no registration server: the
// device ids are made on this device at the first registration (random numbers) and kept in the
// app's preferences, so they stay the same from one start to the next.
package com.bytedance.bdinstall;

import android.content.Context;
import android.content.SharedPreferences;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class i {
    private static final List<w> listeners = new CopyOnWriteArrayList<>();
    private static volatile String did;
    private static volatile String iid;
    private static volatile String udid;

    private i() {
    }

    /** Adds a listener for registration results; one added after registration hears it at once. */
    public static void a(w listener) {
        listeners.add(listener);
        if (did != null) {
            listener.a(true, did, iid, null, iid, null, "local");
        }
    }

    /** Registers the device: loads its ids, or makes and keeps them the first time. */
    public static synchronized void register(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("bdinstall", Context.MODE_PRIVATE);
        SecureRandom random = new SecureRandom();
        did = idOf(prefs, "device_id", random);
        iid = idOf(prefs, "install_id", random);
        udid = idOf(prefs, "client_udid", random);
        for (w listener : listeners) {
            listener.a(true, did, iid, null, iid, null, "local");
        }
    }

    private static String idOf(SharedPreferences prefs, String key, SecureRandom random) {
        String id = prefs.getString(key, null);
        if (id == null) {
            id = String.valueOf(1_000_000_000_000_000L + (random.nextLong() & Long.MAX_VALUE) % 8_000_000_000_000_000L);
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }

    /** Asks for the device's ids again: with no register server, the known ids are told again. */
    public static void c() {
        if (did != null) {
            for (w listener : listeners) {
                listener.a(true, did, iid, null, iid, null, "local");
            }
        }
    }

    public static String deviceId() {
        return did;
    }

    public static String installId() {
        return iid;
    }

    public static String clientUdid() {
        return udid;
    }
}
