// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the card an SMS verification is sent for.
package com.android.ttcjpaysdk.thirdparty.verify.params;

public interface VerifySmsParams {
    String getMobileMask();

    String getBankName();

    String getCardNoMask();

    boolean isCardInactive();
}
