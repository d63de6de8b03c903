// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the payer's identity.
package com.android.ttcjpaysdk.thirdparty.verify.params;

public interface VerifyIdParams {
    String getRealName();

    String getCertificateType();

    String getMobile();

    String getUid();

    String getPayUid();
}
