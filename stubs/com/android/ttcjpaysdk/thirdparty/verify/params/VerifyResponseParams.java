// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): reads a trade-confirm answer.
package com.android.ttcjpaysdk.thirdparty.verify.params;

import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;

import org.json.JSONObject;

public interface VerifyResponseParams {
    CJPayTradeConfirmResponseBean parseTradeConfirmResponse(JSONObject data);
}
