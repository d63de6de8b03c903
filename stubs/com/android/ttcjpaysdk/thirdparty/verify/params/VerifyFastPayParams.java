// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): a fast payment's trade.
package com.android.ttcjpaysdk.thirdparty.verify.params;

public interface VerifyFastPayParams {
    String getVerifyChannel();

    String getOutTradeNo();

    String getJumpUrl();

    String getPwdMsg();
}
