// Stand-in for the AppLog SDK's monitor store: keeps the serialized stats and the last report time
// in shared preferences under the monitor's prefix.
package com.bytedance.applog.monitor;

import android.content.Context;
import android.content.SharedPreferences;

class MonitorStore {
    private final SharedPreferences preferences;

    MonitorStore(Context context, String prefix) {
        preferences = context.getSharedPreferences(prefix + "monitor_store", Context.MODE_PRIVATE);
    }

    Snapshot load() {
        return new Snapshot(preferences.getString("data", null), preferences.getLong("report_time", 0));
    }

    void save(long reportTime, String data) {
        preferences.edit().putLong("report_time", reportTime).putString("data", data).apply();
    }

    void clear() {
        preferences.edit().clear().apply();
    }

    static class Snapshot {
        final String data;
        final long reportTime;

        Snapshot(String data, long reportTime) {
            this.data = data;
            this.reportTime = reportTime;
        }
    }
}
