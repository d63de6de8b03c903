// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): what a failed verification tells its caller.
package com.android.ttcjpaysdk.thirdparty.verify.params;

public class CJPayVerifyParams {
    public int pageHeight;
}
