// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the answer of a request to the pay server.
package com.android.ttcjpaysdk.base.network;

import org.json.JSONObject;

public interface ICJPayCallback {
    void onResponse(JSONObject json);

    void onFailure(JSONObject json);
}
