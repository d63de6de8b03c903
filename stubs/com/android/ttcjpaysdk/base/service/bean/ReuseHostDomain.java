// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): a settings bean, read from the SDK's settings.
package com.android.ttcjpaysdk.base.service.bean;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.json.CJPayObject;

import org.json.JSONObject;

public class ReuseHostDomain implements CJPayObject {
    public static ReuseHostDomain fromJson(String json) {
        try {
            ReuseHostDomain bean = CJPayJsonParser.fromJson(new JSONObject(json), ReuseHostDomain.class);
            return bean == null ? new ReuseHostDomain() : bean;
        } catch (Exception e) {
            return new ReuseHostDomain();
        }
    }
}
