// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the button a pay server's
// answer may carry, as JSON.
package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.json.CJPayObject;

import org.json.JSONObject;

public class CJPayButtonInfo implements CJPayObject {
    public JSONObject toJson() {
        return CJPayJsonParser.toJsonObject(this);
    }
}
