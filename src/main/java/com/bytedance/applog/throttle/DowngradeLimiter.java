package com.bytedance.applog.throttle;

import com.bytedance.applog.config.AppSettings;
import com.bytedance.applog.policy.RequestPolicy;

/**
 * Throttles requests by level: level 0 allows up to limits[0][2] requests a minute, and later
 * levels allow one request per longer window. Failure moves one level higher in the table, and
 * successes move back toward 0.
 */
public class DowngradeLimiter {
    // Each level: {window length in ms, count needed before stepping back one level, max requests per window}
    protected static final long[][] levels = {
            {60 * 1000, 0, 12},
            {2 * 60 * 1000, 5, 1},
            {4 * 60 * 1000, 5, 1},
            {8 * 60 * 1000, 4, 1},
            {16 * 60 * 1000, 2, 1},
    };

    private int downgradeIndex;
    private int requestCount;
    private int windowCount;
    private long windowStart;
    private long lastEventTime;

    private long[][] limits;
    private AppSettings settings;
    private String prefix;
    private RequestPolicy policy;

    public DowngradeLimiter(String prefix, AppSettings settings, RequestPolicy policy) {
        this.settings = settings;
        this.prefix = prefix;
        this.policy = policy;
        load();
    }

    /**
     * A saved level survives a restart only when it was saved less than 3 hours ago. An unset time
     * of 0 always clears the stored keys.
     */
    protected void load() {
        downgradeIndex = 0;
        long time = settings.getPreferences().getLong(prefix + "downgrade_time", 0);
        // a saved level is only restored within 3 hours of being stored
        if (System.currentTimeMillis() - time < 3 * 60 * 60 * 1000) {
            downgradeIndex = settings.getPreferences().getInt(prefix + "downgrade_index", 0);
        } else {
            settings.getPreferences().edit().remove(prefix + "downgrade_time").remove(prefix + "downgrade_index").apply();
        }

        // This is a per-instance copy, so policy changes and setInitialLimit never alter the
        // shared levels table.
        limits = new long[levels.length][levels[0].length];
        for (int i = 0; i < levels.length; i++) {
            System.arraycopy(levels[i], 0, limits[i], 0, levels[i].length);
        }

        if (policy != null) {
            int limit = policy.getRequestLimitMode();
            // Mode 0 lifts the level 0 cap, -1 keeps the default 12, and any other value sets it
            // to 60.
            if (limit == 0) {
                limits[0][2] = Integer.MAX_VALUE;
            } else if (-1 != limit) {
                limits[0][2] = 60;
            }
            long downgradeMillis = policy.getDowngradeWindowMillis();
            // Level i gets a window of downgradeMillis times 2 to the power i, and level 0 keeps
            // 60 s. With 30000 the windows are 60 s, 120 s, 240 s, 480 s.
            if (downgradeMillis > 0) {
                for (int i = 1; i < limits.length; i++) {
                    if (i == 1) {
                        limits[i][0] = downgradeMillis * 2;
                    } else {
                        limits[i][0] = limits[i - 1][0] * 2;
                    }
                }
            }
        }
    }

    public boolean allowRequest() {
        if (!isEnabled()) {
            return true;
        }

        long time = System.currentTimeMillis();
        // windowStart starts at 0, so the first call always opens a new window and counts as
        // request 1.
        if ((time - windowStart) >= limits[downgradeIndex][0]) {
            requestCount = 1;
            windowStart = time;
        } else if (requestCount >= limits[downgradeIndex][2]) {
            return false;
        } else {
            requestCount++;
        }
        return true;
    }

    public void recordFailure() {
        if (!isEnabled()) {
            return;
        }

        if (downgradeIndex < limits.length - 1) {
            upgrade();
        } else {
            windowCount = 0;
        }
    }

    public void recordSuccess() {
        if (!isEnabled()) {
            return;
        }

        long time = System.currentTimeMillis();
        // lastEventTime starts at 0, so the first success after construction steps back at once
        // when above level 0. At level 0 the threshold is 0, so this branch always runs and
        // nothing changes.
        if ((windowCount >= limits[downgradeIndex][1]) || (time - this.lastEventTime) > (30 * 60 * 1000)) {
            if (downgradeIndex > 0) {
                downgrade();
            }
        } else {
            windowCount++;
        }
    }

    private void downgrade() {
        long time = System.currentTimeMillis();
        downgradeIndex--;
        requestCount = 1;
        windowCount = 1;
        windowStart = time;
        lastEventTime = time;

        // The time is saved with the index so that load restores this level within 3 hours.
        settings.getPreferences().edit().putLong(prefix + "downgrade_time", time)
                .putInt(prefix + "downgrade_index", downgradeIndex).apply();
    }

    private void upgrade() {
        long time = System.currentTimeMillis();
        downgradeIndex++;
        requestCount = 1;
        windowCount = 0;
        windowStart = time;
        lastEventTime = time;

        settings.getPreferences().edit().putLong(prefix + "downgrade_time", time)
                .putInt(prefix + "downgrade_index", downgradeIndex).apply();
    }

    /**
     * When this is off, every request passes and success or failure leaves the level untouched.
     */
    private boolean isEnabled() {
        return settings.getConfig().isCongestionControlEnabled();
    }

    public void setInitialLimit(int initialLimit) {
        this.limits[0][2] = initialLimit;
    }
}
