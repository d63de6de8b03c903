// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the verification pages' button colour.
package com.android.ttcjpaysdk.thirdparty.verify.params;

public interface VerifyThemeParams {
    String getButtonColor();
}
