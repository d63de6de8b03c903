// Stand-in for the APM SDK's init config (outside, not served), made by the builder s() gives.
package com.bytedance.apm.config;

import com.bytedance.apm.launch.c;

public final class b {
    public final int blockThresholdMillis;
    public final long reportIntervalMillis;

    b(Builder builder) {
        blockThresholdMillis = builder.blockThresholdMillis;
        reportIntervalMillis = builder.reportIntervalMillis;
    }

    public static Builder s() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "block " + blockThresholdMillis + " ms, report every " + reportIntervalMillis + " ms";
    }

    public static final class Builder {
        private int blockThresholdMillis;
        private long reportIntervalMillis;

        /** Block threshold, in ms. */
        public Builder a(int millis) {
            blockThresholdMillis = millis;
            return this;
        }

        /** Sampling level. */
        public Builder b(int level) {
            return this;
        }

        /** Report interval, in ms. */
        public Builder b(long millis) {
            reportIntervalMillis = millis;
            return this;
        }

        /** Whether blocks are traced. */
        public Builder a(boolean trace) {
            return this;
        }

        /** Frame sampling interval, in ms. */
        public Builder a(long millis) {
            return this;
        }

        public Builder a(c launchConfig) {
            return this;
        }

        public b a() {
            return new b(this);
        }
    }
}
