// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the end of a fingerprint check.
package com.android.ttcjpaysdk.base.service;

import javax.crypto.Cipher;

public interface ICJPayFingerprintAuthCallback {
    void onAuthSucceeded(Cipher cipher);

    void onAuthFailed();

    void onAuthError();
}
