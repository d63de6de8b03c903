// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the one-time code a fingerprint verification sends.
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.json.CJPayObject;

import org.json.JSONObject;

public class CJPayOneTimePwd implements CJPayObject {
    public String pwd_type = "";
    public String token_code = "";
    public String serial_num = "";

    public JSONObject toJson() {
        return CJPayJsonParser.toJsonObject(this);
    }
}
