// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): what the host hears at the end of the
// real-name authorisation.
package com.android.ttcjpaysdk.ttcjpayapi;

public interface TTCJPayRealNameAuthCallback {
    enum AuthResult {
        AUTH_SUCCESS,
        AUTH_FAILED,
        AUTH_CANCEL
    }

    void onAuthResult(AuthResult result);
}
