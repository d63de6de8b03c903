// Stand-in for AppLog's server addresses (outside, not served), made by its Builder.
package com.bytedance.applog;

import com.bytedance.bdinstall.q;

public final class UriConfig {
    public final String[] sendUris;
    public final String[] realtimeUris;
    public final String settingsUri;

    UriConfig(Builder builder) {
        sendUris = builder.sendUris;
        realtimeUris = builder.realtimeUris;
        settingsUri = builder.settingsUri;
    }

    public static final class Builder {
        private String[] sendUris = new String[0];
        private String[] realtimeUris = new String[0];
        private String settingsUri;

        /** The device-register servers. */
        public Builder a(q register) {
            return this;
        }

        public Builder a(String uri, String backupUri) {
            sendUris = new String[] {uri, backupUri};
            return this;
        }

        public Builder b(String uri, String backupUri) {
            realtimeUris = new String[] {uri, backupUri};
            return this;
        }

        public Builder a(String settings) {
            settingsUri = settings;
            return this;
        }

        public UriConfig build() {
            return new UriConfig(this);
        }
    }
}
