// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): what the host app told the SDK.
package com.android.ttcjpaysdk.base;

import android.content.Context;

public class CJPayHostInfo {
    public static Context applicationContext;
    public static String aid;
    public static String did;
    public static String uid;

    /** The merchant and app a page's host was opened for. */
    public String merchantId;
    public String appId;
}
