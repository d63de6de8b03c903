// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the host's cashier theme; none is set, so
// pages keep their layouts' colours.
package com.android.ttcjpaysdk.base.theme;

public class CJPayThemeManager {
    private static final CJPayThemeManager INSTANCE = new CJPayThemeManager();
    /** The Kotlin-style handle some callers reach the manager through. */
    public static final CJPayThemeManager instance = INSTANCE;
    private final ThemeInfo themeInfo = new ThemeInfo();

    public static CJPayThemeManager getInstance() {
        return INSTANCE;
    }

    /** Bars in the page's colour; with no theme the page keeps the platform's bars. */
    public void setStatusBar(android.app.Activity activity, android.view.View rootView, boolean lightMode) {
    }

    /** The colour of agreement links: the SDK's blue, as no theme sets one. */
    public int getAgreementTextColor() {
        return 0xFF2E6BE6;
    }

    public ThemeInfo getThemeInfo() {
        return themeInfo;
    }

    public static class ThemeInfo {
        public TextInfo linkTextInfo = new TextInfo();
        public CheckBoxInfo checkBoxInfo = new CheckBoxInfo();
    }

    public static class CheckBoxInfo {
        public String bgColor = "";
    }

    public static class TextInfo {
        public String textColor = "";
    }
}
