// Stand-in for the CJPay SDK's observer (billing service, not rebuilt): what the host hears back.
package com.android.ttcjpaysdk.ttcjpayapi;

import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Map;

public interface TTCJPayObserver {
    void onPayCallback(TTCJPayResult result);

    void onEvent(String eventName, Map<String, String> event);

    void onMonitor(String service, int code, JSONObject jsonInfo);

    void onWebViewInit(WeakReference<WebView> webView);
}
