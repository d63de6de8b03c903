// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the body of a trade confirm.
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.json.CJPayObject;

public class CJPayTradeConfirmBizContentParams implements CJPayObject {
    public String trade_no = "";
    public String out_trade_no = "";
    public CJPayProcessInfo process_info;
    public CJPayRiskInfo risk_info;
    public CJPaySecureRequestParams secure_request_params;
    public String pwd;
    public String pwd_type;
    public String cert_code;
    public String cert_type;
    public String sms;
    public CJPayOneTimePwd one_time_pwd;
    public String req_type;
    public boolean nonblock_anti_laundering_canceled;
    public CJPayFaceVerifyParam face_verify_params;
    public String token;
    public boolean selected_open_nopwd;
    public boolean selected_tips_checkbox;

    public String toJsonString() {
        return String.valueOf(CJPayJsonParser.toJsonObject(this));
    }
}
