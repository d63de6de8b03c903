// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): what an H5 page is opened with by its
// scheme: the page, extra query fields and the host.
package com.android.ttcjpaysdk.base.service.bean;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

public class H5SchemeParamBuilder {
    public Context context;
    public String url;
    public Map<String, String> extendParams;
    public JSONObject hostInfo;

    public H5SchemeParamBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public H5SchemeParamBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public H5SchemeParamBuilder setExtendParams(Map<String, String> params) {
        this.extendParams = params;
        return this;
    }

    public H5SchemeParamBuilder setHostInfo(JSONObject hostInfo) {
        this.hostInfo = hostInfo;
        return this;
    }
}
