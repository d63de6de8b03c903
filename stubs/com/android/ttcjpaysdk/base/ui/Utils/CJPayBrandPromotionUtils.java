// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the brand-promotion titles of the settings;
// the settings name no promotion here, so a page keeps its own title.
package com.android.ttcjpaysdk.base.ui.Utils;

public final class CJPayBrandPromotionUtils {
    private CJPayBrandPromotionUtils() {
    }

    public static String getMiddleTitle(String nativeTitle) {
        return nativeTitle;
    }
}
