// Stand-in for the APM SDK's launch-trace config (outside, not served) and its builder a_2.
package com.bytedance.apm.launch;

public final class c {
    public final long maxLaunchMillis;

    c(long maxLaunchMillis) {
        this.maxLaunchMillis = maxLaunchMillis;
    }

    public static final class a_2 {
        private long maxLaunchMillis;

        /** Traces the launch. */
        public a_2 a() {
            return this;
        }

        /** Traces the first page. */
        public a_2 b() {
            return this;
        }

        /** Traces the first frame. */
        public a_2 c() {
            return this;
        }

        /** Traces the first idle. */
        public a_2 d() {
            return this;
        }

        /** The longest launch that is still counted, in ms. */
        public a_2 a(long millis) {
            maxLaunchMillis = millis;
            return this;
        }

        public c e() {
            return new c(maxLaunchMillis);
        }
    }
}
