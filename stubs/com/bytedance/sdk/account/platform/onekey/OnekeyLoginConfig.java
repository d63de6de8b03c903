// Stand-in for the account SDK core (a sign-in service, not rebuilt): the carrier one-click settings (each carrier's app id and key, and the event sink).
package com.bytedance.sdk.account.platform.onekey;

import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

public class OnekeyLoginConfig {
    final Function2<String, JSONObject, ?> eventSink;
    String cmAppId, cmAppKey, cuAppId, cuAppKey, ctAppId, ctAppKey;

    public OnekeyLoginConfig(Function2<String, JSONObject, ?> eventSink) {
        this.eventSink = eventSink;
    }

    public OnekeyLoginConfig setCMSetting(String appId, String appKey) {
        cmAppId = appId;
        cmAppKey = appKey;
        return this;
    }

    public OnekeyLoginConfig setCUSetting(String appId, String appKey) {
        cuAppId = appId;
        cuAppKey = appKey;
        return this;
    }

    public OnekeyLoginConfig setCTSetting(String appId, String appKey) {
        ctAppId = appId;
        ctAppKey = appKey;
        return this;
    }
}
