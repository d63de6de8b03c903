// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the end of a card binding.
package com.android.ttcjpaysdk.base.service;

import org.json.JSONObject;

public interface ICJPayFrontBindCardCallBack {
    void onResult(String result);

    void onBindCardResult(JSONObject result);
}
