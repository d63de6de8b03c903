// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the pay server's answer to a trade confirm.
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;

public class CJPayTradeConfirmResponseBean implements CJPayObject {
    public String code = "";
    public String msg = "";
    public String out_trade_no = "";
    public String mobile = "";
    public CJPayButtonInfo button_info;
    public ForgetPwdInfo forget_pwd_info;
    public RecommendVerifyInfo recommend_verify_info;
    public CJPayFaceVerifyInfo face_verify_info = new CJPayFaceVerifyInfo();
    public Exts exts;

    public static class Exts implements CJPayObject {
        public String pay_after_use_open_status = "";
        public String activity_id = "";
        public String bill_page_display_text = "";
    }
}
