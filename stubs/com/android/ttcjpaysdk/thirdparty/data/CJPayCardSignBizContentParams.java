// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the body of a card-sign request (no card is signed here).
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.json.CJPayObject;

public class CJPayCardSignBizContentParams implements CJPayObject {
    public String merchant_id = "";
    public String bank_card_id = "";
    public CJPayProcessInfo process_info;
    public CJPayRiskInfo risk_info;

    public String toJsonString() {
        return String.valueOf(CJPayJsonParser.toJsonObject(this));
    }
}
