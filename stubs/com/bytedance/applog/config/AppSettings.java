// Stand-in for the AppLog SDK's settings holder: its preferences file and whether congestion
// control (the DowngradeLimiter) is on.
package com.bytedance.applog.config;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {
    private final SharedPreferences preferences;
    private final Config config = new Config();

    public AppSettings(Context context) {
        preferences = context.getSharedPreferences("applog_settings", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        private boolean congestionControlEnabled = true;

        public boolean isCongestionControlEnabled() {
            return congestionControlEnabled;
        }

        public void setCongestionControlEnabled(boolean enabled) {
            congestionControlEnabled = enabled;
        }
    }
}
