// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the fingerprint-pay service
// as its callers use it.
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;
import android.content.Context;

import javax.crypto.Cipher;

import org.json.JSONObject;

public interface ICJPayFingerprintService {
    void auth(Activity activity, ICJPayFingerprintAuthCallback callback);

    void cancelFingerprintVerify();

    void verifyFingerprint(String uid, ICJPayFingerprintVerifyCallback callback);

    void closeFingerprint(Context context, String uid, ICJPayFingerprintEnableCallback callback);

    boolean isLocalEnableFingerprint(Context context, String uid, boolean checkVerifyTimes);

    void enableFingerprint(Activity activity, Cipher cipher, JSONObject processInfo, String uid, JSONObject hostInfo,
            String tradeNo, ICJPayFingerprintEnableCallback callback);

    SwitchCallback getSwitchCallback();

    /** Told when fingerprint pay is switched on or off. */
    interface SwitchCallback {
        void onResult(boolean success, boolean enabled, String msg, int code);
    }
}
