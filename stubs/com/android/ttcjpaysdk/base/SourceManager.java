// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the name of the page a payment is at, for event logs.
package com.android.ttcjpaysdk.base;

public final class SourceManager {
    private static String source = "";

    private SourceManager() {
    }

    public static void setSource(String value) {
        source = value == null ? "" : value;
    }

    public static String getSource() {
        return source;
    }
}
