// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the card binding's page timing monitor;
// it reports nowhere in this build.
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils;

public final class CJPayBindCardMonitorManager {
    private CJPayBindCardMonitorManager() {
    }

    public static void doFirstPageShow(String page) {
    }
}
