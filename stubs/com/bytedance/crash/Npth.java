// Stand-in for the Npth crash SDK (outside, not served): init installs a handler for uncaught Java
// exceptions that flushes the ALog collector, hands the crash to the registered callbacks with the
// registered user data logged beside it, then passes it on to the handler that was there before.
// Nothing is uploaded.
package com.bytedance.crash;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Npth {
    private static final ConfigManager CONFIG = new ConfigManager();
    private static final List<Object[]> callbacks = new ArrayList<>();
    private static final List<Object[]> userData = new ArrayList<>();
    private static volatile Application application;
    private static volatile ICommonParams params;
    private static volatile com.bytedance.crash.a.c logFlusher;

    private Npth() {
    }

    public static final class ConfigManager {
        private volatile String processName;

        public void setCurrentProcessName(String name) {
            processName = name;
        }

        public String getCurrentProcessName() {
            return processName;
        }
    }

    public static ConfigManager getConfigManager() {
        return CONFIG;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static void init(Context context, ICommonParams commonParams, boolean javaCrash, boolean nativeCrash,
            boolean anr) {
        params = commonParams;
        if (!javaCrash) {
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            onJavaCrash(thread, error);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }

    public static void enableALogCollector(String logDir, com.bytedance.crash.a.c flusher,
            com.bytedance.crash.a.b filter) {
        logFlusher = flusher;
    }

    public static synchronized void registerCrashCallback(ICrashCallback callback, CrashType type) {
        callbacks.add(new Object[] {callback, type});
    }

    public static synchronized void addAttachUserData(AttachUserData data, CrashType type) {
        userData.add(new Object[] {data, type});
    }

    private static void onJavaCrash(Thread thread, Throwable error) {
        com.bytedance.crash.a.c flusher = logFlusher;
        if (flusher != null) {
            flusher.a();
        }
        String stack = Log.getStackTraceString(error);
        List<Object[]> calls;
        List<Object[]> data;
        synchronized (Npth.class) {
            calls = new ArrayList<>(callbacks);
            data = new ArrayList<>(userData);
        }
        for (Object[] entry : data) {
            if (matches((CrashType) entry[1])) {
                Map<String, String> extra = ((AttachUserData) entry[0]).getUserData(CrashType.JAVA);
                Log.e("Npth", "crash data: " + extra);
            }
        }
        for (Object[] entry : calls) {
            if (matches((CrashType) entry[1])) {
                ((ICrashCallback) entry[0]).onCrash(CrashType.JAVA, stack, thread);
            }
        }
    }

    private static boolean matches(CrashType registered) {
        return registered == CrashType.ALL || registered == CrashType.JAVA;
    }
}
