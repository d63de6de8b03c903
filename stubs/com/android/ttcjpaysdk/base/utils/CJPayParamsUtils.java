// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the pay server's address, request body and
// headers, and the fields every cashier event carries.
package com.android.ttcjpaysdk.base.utils;

import com.android.ttcjpaysdk.base.CJPayHostInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class CJPayParamsUtils {
    public enum HostAPI { BDPAY }

    private CJPayParamsUtils() {
    }

    /** The pay server's address: a setting, so that a run or a test can point it at this machine. */
    public static String serverDomain = "https://pay-sdk.example";

    public static String getBDServerDomain() {
        return serverDomain;
    }

    public static String getHttpUrl(String method, HostAPI api) {
        return getBDServerDomain() + "/gateway-u?method=" + method;
    }

    public static Map<String, String> getHttpData(String method, String bizContent, String appId, String merchantId) {
        Map<String, String> data = new HashMap<>();
        data.put("method", method);
        data.put("biz_content", bizContent);
        if (appId != null) data.put("app_id", appId);
        if (merchantId != null) data.put("merchant_id", merchantId);
        return data;
    }

    public static Map<String, String> getNetHeaderData(String url, String method, Map<String, String> extraHeaders) {
        Map<String, String> headers = new HashMap<>();
        if (extraHeaders != null) headers.putAll(extraHeaders);
        if (CJPayHostInfo.did != null) headers.put("devicetoken", CJPayHostInfo.did);
        return headers;
    }

    public static JSONObject getCommonLogParams(String merchantId, String appId) {
        JSONObject params = new JSONObject();
        try {
            params.put("merchant_id", merchantId == null ? "" : merchantId);
            params.put("app_id", appId == null ? "" : appId);
            params.put("aid", CJPayHostInfo.aid == null ? "" : CJPayHostInfo.aid);
        } catch (Exception ignored) {
            // Keys are plain strings.
        }
        return params;
    }
}
