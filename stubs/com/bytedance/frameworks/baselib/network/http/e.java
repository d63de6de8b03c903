// Stand-in for TTNet's network parameters (outside, not served): the host's hooks, as the app
// implements them (b: request timing, f: common params of a url, g: sampling, i: api monitor),
// and the switches the host sets. The OkHttp-based client of this build calls none of the hooks.
package com.bytedance.frameworks.baselib.network.http;

public final class e {
    private static volatile boolean monitorEnabled;
    private static volatile g sampler;

    private e() {
    }

    public interface b<T> {
        void a(String url, long time, T extra);

        void a(String url, Throwable throwable, long time, T extra);
    }

    public interface f {
        String a(String url, boolean isApi, Object... extras);
    }

    public interface g {
        /** Whether the call to url is sampled. */
        boolean b(String url);
    }

    public interface i<T> {
        void a(long requestSize, long responseSize, String apiCate, String apiName, T log);

        void a(long requestSize, long responseSize, String url, String api, T log, Throwable throwable);
    }

    public static void a(boolean enableMonitor) {
        monitorEnabled = enableMonitor;
    }

    public static void a(g value) {
        sampler = value;
    }

    /** Whether a call to url is sampled for the api monitor. */
    public static boolean isSampled(String url) {
        g s = sampler;
        return monitorEnabled && s != null && s.b(url);
    }
}
