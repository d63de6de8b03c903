// Stand-in for the BdTuring captcha SDK (outside, not served; a plain stand-in): its settings, made
// by the builder a_2 (version name, channel, app id, language, app channel, device and install id,
// and the host's event, activity, twice-verify and network hooks). Nothing here reads them.
package com.bytedance.bdturing;

import com.bytedance.bdturing.twiceverify.b;

public class BdTuringConfig {
    String versionName, channel, appId, language, appChannel, deviceId, installId;
    int challengeCode;
    c_2 eventCallback;
    d_2 activityProvider;
    b twiceVerifyDepend;
    com.bytedance.bdturing.ttnet.a_2 network;

    public void b(String deviceId) {
        this.deviceId = deviceId;
    }

    public void a(String installId) {
        this.installId = installId;
    }

    public void c(int challengeCode) {
        this.challengeCode = challengeCode;
    }

    public static class a_2 {
        final BdTuringConfig config = new BdTuringConfig();

        public a_2 a(String versionName) {
            config.versionName = versionName;
            return this;
        }

        public a_2 b(String channel) {
            config.channel = channel;
            return this;
        }

        public a_2 c(String appId) {
            config.appId = appId;
            return this;
        }

        public a_2 d(String language) {
            config.language = language;
            return this;
        }

        public a_2 e(String appChannel) {
            config.appChannel = appChannel;
            return this;
        }

        public a_2 f(String installId) {
            config.installId = installId;
            return this;
        }

        public a_2 g(String deviceId) {
            config.deviceId = deviceId;
            return this;
        }

        public a_2 a(c_2 eventCallback) {
            config.eventCallback = eventCallback;
            return this;
        }

        public a_2 a(d_2 activityProvider) {
            config.activityProvider = activityProvider;
            return this;
        }

        public a_2 a(b twiceVerifyDepend) {
            config.twiceVerifyDepend = twiceVerifyDepend;
            return this;
        }

        public a_2 a(com.bytedance.bdturing.ttnet.a_2 network) {
            config.network = network;
            return this;
        }
    }
}
