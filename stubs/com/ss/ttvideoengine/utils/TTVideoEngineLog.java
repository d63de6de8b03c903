// Stand-in for the media engine's log switch: keeps the level the app sets.
package com.ss.ttvideoengine.utils;

public final class TTVideoEngineLog {
    static int enabled;
    static int notifyLevel;

    private TTVideoEngineLog() {
    }

    public static void turnOn(int which, int on) {
        enabled = on;
    }

    public static void setLogNotifyLevel(int which, int level) {
        notifyLevel = level;
    }
}
