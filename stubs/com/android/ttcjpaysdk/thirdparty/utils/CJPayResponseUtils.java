// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the "response" object of a pay server's answer.
package com.android.ttcjpaysdk.thirdparty.utils;

import org.json.JSONObject;

public final class CJPayResponseUtils {
    private CJPayResponseUtils() {
    }

    public static JSONObject getResponse(JSONObject answer) {
        JSONObject response = answer == null ? null : answer.optJSONObject("response");
        return response == null ? new JSONObject() : response;
    }
}
