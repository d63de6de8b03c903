// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the end of a fingerprint
// verification (the decrypted token, or an error code).
package com.android.ttcjpaysdk.base.service;

public interface ICJPayFingerprintVerifyCallback {
    void onVerifySucceeded(String token);

    void onVerifyFailed(int errorCode);
}
