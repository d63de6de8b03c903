// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the body of a pre-trade request to the
// pay server.
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.json.CJPayObject;

import org.json.JSONObject;

public class CJPayPreTradeBizContentParams implements CJPayObject {
    public String method = "";
    public String service = "";
    public CJPayRiskInfo risk_info;
    public JSONObject params;
    public CJPayProcessInfo process_info;

    public String toJsonString() {
        JSONObject json = CJPayJsonParser.toJsonObject(this);
        return json == null ? "{}" : json.toString();
    }
}
