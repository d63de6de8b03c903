// Stand-in for the WebX SDK (outside, not served): the WebChromeClient of a WebX container, and
// the base (a_3) of a listener that an extension adds to it; the listener names its extension.
package com.bytedance.webx.core.webview.a;

import android.webkit.WebChromeClient;

public class a_2 extends WebChromeClient {
    public abstract static class a_3 {
        public abstract com.bytedance.webx.a_2<a_2> a();
    }
}
