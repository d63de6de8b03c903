// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): a trade request bean (no cashier answers here, so it stays empty).
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.json.CJPayObject;

import org.json.JSONObject;

public class CJPayProcessInfo implements CJPayObject {
    public String process_id = "";

    public JSONObject toJson() {
        return CJPayJsonParser.toJsonObject(this);
    }
}
