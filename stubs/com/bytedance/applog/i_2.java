// Stand-in for AppLog's init config (outside, not served), as the app builds it.
package com.bytedance.applog;

import com.bytedance.bdinstall.ac;

public final class i_2 {
    final String versionName;
    final String channel;
    String releaseChannel;
    ac networkClient;
    UriConfig uriConfig;
    int region;

    public i_2(String versionName, String channel) {
        this.versionName = versionName;
        this.channel = channel;
    }

    /** The channel of the build. */
    public i_2 a(String value) {
        releaseChannel = value;
        return this;
    }

    /** The HTTP client events would be sent with. */
    public i_2 a(ac client) {
        networkClient = client;
        return this;
    }

    /** Whether the device-register SDK runs. */
    public i_2 a(boolean on) {
        return this;
    }

    /** Whether the event is auto-tracked on page changes. */
    public i_2 c(boolean on) {
        return this;
    }

    /** Whether the launch is logged. */
    public i_2 d(boolean on) {
        return this;
    }

    /** Where events go (the test servers). */
    public i_2 a(UriConfig value) {
        uriConfig = value;
        return this;
    }

    /** Where events go, by region (0: the default servers). */
    public i_2 a(int value) {
        region = value;
        return this;
    }
}
