// Stand-in for the CJPay SDK's bridge to the mobile-security SDK (outside, native, not served): reports go nowhere.
package com.android.ttcjpaysdk.base.serverevent.mssdk;

public final class CJPayMSSDKManager {
    private CJPayMSSDKManager() {
    }

    public static void report(String scene) {
    }
}
