// Stand-in for the APM SDK's start config (outside, not served), made by the builder a() gives:
// the app's ids, version and channel, the device id and the common-params provider.
package com.bytedance.apm.config;

import com.bytedance.memory.MemoryWidget;
import com.monitor.cloudmessage.b_2;
import org.json.JSONObject;

public final class c {
    public final int aid;
    public final String version;
    public final String updateVersionCode;
    public final String channel;
    public final String deviceId;
    public final JSONObject header;
    public final com.bytedance.apm.core.b params;

    c(Builder builder) {
        aid = builder.aid;
        version = builder.version;
        updateVersionCode = builder.updateVersionCode;
        channel = builder.channel;
        deviceId = builder.deviceId;
        header = builder.header;
        params = builder.params;
    }

    public static Builder a() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "aid " + aid + ", version " + version + " (" + updateVersionCode + "), channel " + channel
                + ", device " + deviceId;
    }

    public static final class Builder {
        private int aid;
        private String version;
        private String updateVersionCode;
        private String channel;
        private String deviceId;
        private JSONObject header = new JSONObject();
        private com.bytedance.apm.core.b params;

        public Builder a(int value) {
            aid = value;
            return this;
        }

        public Builder b(String value) {
            version = value;
            return this;
        }

        public Builder c(String value) {
            updateVersionCode = value;
            return this;
        }

        public Builder d(String value) {
            channel = value;
            return this;
        }

        public Builder a(String value) {
            deviceId = value;
            return this;
        }

        public Builder a(JSONObject value) {
            header = value;
            return this;
        }

        public Builder a(com.bytedance.apm.core.b value) {
            params = value;
            return this;
        }

        /** Delay before the first report, in ms. */
        public Builder a(long millis) {
            return this;
        }

        public Builder a(b_2 cloudMessage) {
            return this;
        }

        public Builder a(MemoryWidget widget) {
            return this;
        }

        /** Switches of the monitors (traffic, battery, debug, memory, ...). */
        public Builder a(boolean on) {
            return this;
        }

        public Builder b(boolean on) {
            return this;
        }

        public Builder c(boolean on) {
            return this;
        }

        public Builder d(boolean on) {
            return this;
        }

        public Builder e(boolean on) {
            return this;
        }

        public c a() {
            return new c(this);
        }
    }
}
