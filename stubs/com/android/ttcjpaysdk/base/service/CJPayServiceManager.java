// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): its service registry. No
// CJPay service is registered in this build, so every lookup answers null and callers skip it.
package com.android.ttcjpaysdk.base.service;

public class CJPayServiceManager {
    private static final CJPayServiceManager INSTANCE = new CJPayServiceManager();

    public static CJPayServiceManager getInstance() {
        return INSTANCE;
    }

    public <T> T getIService(Class<T> type) {
        return null;
    }
}
