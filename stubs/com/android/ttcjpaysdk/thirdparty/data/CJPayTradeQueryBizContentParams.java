// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the body of a trade_query request.
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.json.CJPayObject;

public class CJPayTradeQueryBizContentParams implements CJPayObject {
    public String trade_no = "";
    public CJPayProcessInfo process_info;
    public CJPayRiskInfo risk_info;
    public UserRetainInfo user_retain_info;

    public String toJsonString() {
        return String.valueOf(CJPayJsonParser.toJsonObject(this));
    }

    public static class UserRetainInfo implements CJPayObject {
        public boolean is_retained;
        public String retain_type = "";
        public String position = "";
    }
}
