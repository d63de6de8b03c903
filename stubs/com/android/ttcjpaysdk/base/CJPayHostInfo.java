// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): what the host app told the SDK.
package com.android.ttcjpaysdk.base;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

public class CJPayHostInfo {
    public static Context applicationContext;
    public static String aid;
    public static String did;
    public static String uid;

    /** The merchant and app a page's host was opened for. */
    public String merchantId;
    public String appId;
    /** The cashier's title the host asked for; none shows the SDK's own. */
    public String titleStr;
    public Map<String, String> extraHeaderMap;
    /** The request fields the host hands to every request of its page. */
    public Map<String, String> requestParams;

    public JSONObject getRequestParams() {
        return requestParams == null ? null : new JSONObject(requestParams);
    }

    public static JSONObject toJson(CJPayHostInfo info) {
        JSONObject json = new JSONObject();
        try {
            if (info != null) json.put("merchant_id", info.merchantId).put("app_id", info.appId);
        } catch (Exception ignored) {
            // Keys are plain strings.
        }
        return json;
    }
}
