// Stand-in for TTNet's cookie setup (outside, not served): OkHttp keeps no cookies here.
package com.bytedance.frameworks.baselib.network.http.impl;

public final class g {
    private g() {
    }

    /** Whether TTNet shares the WebView's cookies. */
    public static void a(boolean shareWebViewCookies) {
    }
}
