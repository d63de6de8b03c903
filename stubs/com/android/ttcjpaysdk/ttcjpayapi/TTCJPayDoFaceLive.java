// Stand-in for the CJPay SDK's API (a billing service, not rebuilt): the host's face-check SDK, as the SDK calls it.
package com.android.ttcjpaysdk.ttcjpayapi;

import org.json.JSONObject;

public interface TTCJPayDoFaceLive {
    interface TTCJPayFaceLiveCallback {
        void onResult(JSONObject result);
    }
}
