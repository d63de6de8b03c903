// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): where a verification was opened from when a card could not pay.
package com.android.ttcjpaysdk.thirdparty.verify.params;

public class VerifyInsufficientParams {
    public boolean isDialogStyle;
    public boolean isFromFrontMethod;
    public boolean isFromInsufficientBalance;
    public boolean isInsufficientBalanceScene;
}
