// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the verification's event log, here its
// report of a request sent without one of its ids.
package com.android.ttcjpaysdk.thirdparty.verify.utils;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;

import org.json.JSONObject;

public final class UploadEventUtils {
    private UploadEventUtils() {
    }

    public static void monitorInterfaceParams(String interfaceType, String serviceName, String aid, String did, String merchantId) {
        StringBuilder missing = new StringBuilder();
        if (TextUtils.isEmpty(aid)) missing.append("aid");
        if (TextUtils.isEmpty(did)) missing.append(missing.length() > 0 ? ", did" : "did");
        if (TextUtils.isEmpty(merchantId)) missing.append(missing.length() > 0 ? ", merchantId" : "merchantId");
        if (missing.length() == 0) return;
        try {
            CJPayCallBackCenter.getInstance().onMonitor(serviceName,
                    new JSONObject().put("interface_type", interfaceType).put("missing_params", missing.toString()));
        } catch (Exception ignored) {
            // Keys are plain strings.
        }
    }
}
