// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the body of a request for an SMS code.
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.json.CJPayObject;

public class CJPaySendSmsBizContentParams implements CJPayObject {
    public String merchant_id = "";
    public CJPayProcessInfo process_info;
    public CJPayRiskInfo risk_info;

    public String toJsonString() {
        return String.valueOf(CJPayJsonParser.toJsonObject(this));
    }
}
