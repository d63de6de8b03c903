// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): what a fingerprint check reports.
package com.android.ttcjpaysdk.thirdparty.fingerprint;

import javax.crypto.Cipher;

public interface CJPayFingerprintAuthCallback {
    void onAuthenticationError(int errorCode, CharSequence errString);

    void onAuthenticationHelp(int helpCode, CharSequence helpString);

    void onAuthenticationSucceeded(Cipher cipher);

    void onAuthenticationFailed();
}
