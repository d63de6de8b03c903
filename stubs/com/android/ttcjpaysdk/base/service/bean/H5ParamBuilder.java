// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): what an H5 page is opened with.
package com.android.ttcjpaysdk.base.service.bean;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

public class H5ParamBuilder {
    public Context context;
    public String url;
    public String title;
    public JSONObject hostInfo;
    public boolean disableH5History;
    public String enterFrom;
    public Map<String, String> extendParams;

    public H5ParamBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public H5ParamBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public H5ParamBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public H5ParamBuilder setHostInfo(JSONObject hostInfo) {
        this.hostInfo = hostInfo;
        return this;
    }

    public H5ParamBuilder setDisableH5History(boolean disable) {
        disableH5History = disable;
        return this;
    }

    public H5ParamBuilder setEnterFrom(String enterFrom) {
        this.enterFrom = enterFrom;
        return this;
    }

    public H5ParamBuilder setExtendParams(Map<String, String> params) {
        extendParams = params;
        return this;
    }
}
