// Stand-in for the media data loader's log switch (part of the media engine, not served).
package com.ss.mediakit.medialoader;

public final class AVMDLLog {
    static int enabled;

    private AVMDLLog() {
    }

    public static void turnOn(int which, int on) {
        enabled = on;
    }
}
