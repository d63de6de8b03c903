// Stand-in for the WebX SDK (outside, not served): the WebViewClient of a WebX container, and the
// base (a_2) of a listener that an extension adds to it. b is shouldOverrideUrlLoading: by default
// the link is not taken over, so the WebView loads it.
package com.bytedance.webx.core.webview.a;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class b extends WebViewClient {
    public abstract static class a_2 {
        public abstract com.bytedance.webx.a_2<b> a();

        public boolean b(WebView view, String url) {
            return false;
        }
    }
}
