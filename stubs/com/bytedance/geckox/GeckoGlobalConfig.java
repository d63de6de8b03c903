// Stand-in for the Gecko offline-resource SDK (outside, not served): its global config and the
// builder the host fills (networking, statistics, host, app id and version, custom params, device
// id, environment).
package com.bytedance.geckox;

import android.content.Context;
import com.bytedance.geckox.h.c;
import java.util.Map;

public final class GeckoGlobalConfig {
    public final Context context;
    public final c networking;
    public final com.bytedance.geckox.statistic.a_2 statistic;
    public final String host;
    public final String appId;
    public final long appVersion;
    public final Map<String, ?> customParams;
    public final String deviceId;
    public final int env;

    private GeckoGlobalConfig(a_2 b) {
        context = b.context;
        networking = b.networking;
        statistic = b.statistic;
        host = b.host;
        appId = b.appId;
        appVersion = b.appVersion;
        customParams = b.customParams;
        deviceId = b.deviceId;
        env = b.env;
    }

    public static final class a_2 {
        private final Context context;
        private c networking;
        private com.bytedance.geckox.statistic.a_2 statistic;
        private String host;
        private String appId;
        private long appVersion;
        private Map<String, ?> customParams;
        private String deviceId;
        private int env;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(c networking) {
            this.networking = networking;
            return this;
        }

        public a_2 a(com.bytedance.geckox.statistic.a_2 statistic) {
            this.statistic = statistic;
            return this;
        }

        public a_2 c(String host) {
            this.host = host;
            return this;
        }

        public a_2 a(String appId) {
            this.appId = appId;
            return this;
        }

        public a_2 a(long appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public a_2 d(Map<String, ?> customParams) {
            this.customParams = customParams;
            return this;
        }

        public a_2 b(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public a_2 a(int env) {
            this.env = env;
            return this;
        }

        public GeckoGlobalConfig a() {
            return new GeckoGlobalConfig(this);
        }
    }
}
