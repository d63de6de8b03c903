// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): a settings bean, read from the SDK's settings.
package com.android.ttcjpaysdk.base.service.bean;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.json.CJPayObject;

import org.json.JSONObject;

public class WebViewCommonConfig implements CJPayObject {
    public static WebViewCommonConfig fromJson(String json) {
        try {
            WebViewCommonConfig bean = CJPayJsonParser.fromJson(new JSONObject(json), WebViewCommonConfig.class);
            return bean == null ? new WebViewCommonConfig() : bean;
        } catch (Exception e) {
            return new WebViewCommonConfig();
        }
    }
}
