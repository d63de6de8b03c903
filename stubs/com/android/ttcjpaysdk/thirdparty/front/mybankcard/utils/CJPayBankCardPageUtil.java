// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the card pages' settings; the settings
// name no insurance entrance here, so none shows.
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.utils;

public final class CJPayBankCardPageUtil {
    private CJPayBankCardPageUtil() {
    }

    public static boolean getInsuranceEntranceInfo() {
        return false;
    }
}
