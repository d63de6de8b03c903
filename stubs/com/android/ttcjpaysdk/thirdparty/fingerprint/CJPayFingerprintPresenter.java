// Stand-in for the CJPay SDK (a billing service, not rebuilt): the fingerprint-pay requests to the
// pay server. No pay server answers, so each request fails at once.
package com.android.ttcjpaysdk.thirdparty.fingerprint;

import com.android.ttcjpaysdk.base.network.ICJPayCallback;

import org.json.JSONObject;

public final class CJPayFingerprintPresenter {
    private CJPayFingerprintPresenter() {
    }

    private static void fail(ICJPayCallback callback) {
        if (callback != null) {
            callback.onFailure(new JSONObject());
        }
    }

    public static void enableFingerprint(String password, String uid, String processId, ICJPayCallback callback) {
        fail(callback);
    }

    public static void enableFingerprintWithoutPwd(JSONObject verifyInfo, String uid, String password, ICJPayCallback callback) {
        fail(callback);
    }

    public static void disableBiometricsPay(String serialNum, String uid, ICJPayCallback callback) {
        fail(callback);
    }

    public static void verifyFingerprintPassword(String token, String serialNum, String uid, String processId,
            ICJPayCallback callback) {
        fail(callback);
    }
}
