// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): what the fingerprint guide reports to its page.
package com.android.ttcjpaysdk.base.service;

public interface IFingerprintGuideCallback {
    void onEnableSucceededEvent();

    void onEnableFailedEvent();

    void onFingerprintDialogImpEvent();

    void onFingerprintDialogCancelClickEvent();

    void onAuthFailedEvent();

    void onAuthErrorEvent();

    void onHandleVerifyFingerprintErrorEvent();
}
