// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the end of turning fingerprint pay on.
package com.android.ttcjpaysdk.base.service;

import org.json.JSONObject;

public interface ICJPayFingerprintEnableCallback {
    void onEnableSucceeded();

    void onEnableFailed(String msg, String code, JSONObject buttonInfoJson);
}
