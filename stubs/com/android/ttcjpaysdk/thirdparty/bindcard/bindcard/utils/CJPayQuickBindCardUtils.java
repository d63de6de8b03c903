// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the token of the cashier page that a
// card binding closes when it ends; no binding runs in this build, so none.
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils;

public final class CJPayQuickBindCardUtils {
    private CJPayQuickBindCardUtils() {
    }

    public static String getCloseFrontCounterActivityToken() {
        return "";
    }
}
