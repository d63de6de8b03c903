// Stand-in for the account SDK core (a sign-in service, not rebuilt): the host's event monitor.
package com.bytedance.sdk.account.utils;

import org.json.JSONObject;

public interface IMonitor {
    void onEvent(String eventName, JSONObject params);

    void setAppLogInfo(long userId, String sessionKey);
}
