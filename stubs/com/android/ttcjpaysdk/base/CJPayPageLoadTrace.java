// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): page-load timing, which reports nowhere here.
package com.android.ttcjpaysdk.base;

public class CJPayPageLoadTrace {
    public enum Page { BD_COUNTER, NEW_CARD_PAY }

    public enum Section { END }

    private static final CJPayPageLoadTrace INSTANCE = new CJPayPageLoadTrace();

    public static CJPayPageLoadTrace getInstance() {
        return INSTANCE;
    }

    public void report(Page page, Section section) {
    }

    public void timeTrackReport(Page page, Section section, String pageName) {
    }
}
