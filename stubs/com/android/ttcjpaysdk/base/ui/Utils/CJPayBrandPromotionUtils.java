// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the brand-promotion titles of the settings;
// the settings name no promotion here, so a page keeps its own title.
package com.android.ttcjpaysdk.base.ui.Utils;

public final class CJPayBrandPromotionUtils {
    public static final CJPayBrandPromotionUtils Companion = new CJPayBrandPromotionUtils();

    private CJPayBrandPromotionUtils() {
    }

    public String getInputPasswordTitle(String nativeTitle) {
        return nativeTitle;
    }

    public String getOneKeyCashierTitle(String nativeTitle) {
        return nativeTitle;
    }

    public static String getMiddleTitle(String nativeTitle) {
        return nativeTitle;
    }
}
