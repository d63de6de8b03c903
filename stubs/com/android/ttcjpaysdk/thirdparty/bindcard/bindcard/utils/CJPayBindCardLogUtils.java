// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): what the current card binding is for;
// no binding runs in this build, so none.
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils;

public final class CJPayBindCardLogUtils {
    private static int bindCardBizType = -1;

    private CJPayBindCardLogUtils() {
    }

    public static int getBindCardBizType() {
        return bindCardBizType;
    }
}
