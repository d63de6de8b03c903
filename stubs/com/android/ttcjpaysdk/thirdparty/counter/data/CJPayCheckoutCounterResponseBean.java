// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the cashier's answer to trade_create, as
// the cashier pages read it. No pay server answers in this build.
package com.android.ttcjpaysdk.thirdparty.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.thirdparty.data.CJPayPayTypeInfo;

public class CJPayCheckoutCounterResponseBean implements CJPayObject {
    public ShowConf cashdesk_show_conf = new ShowConf();
    public UserInfo user_info = new UserInfo();
    public TradeInfo trade_info = new TradeInfo();
    public CJPayPayTypeInfo paytype_info = new CJPayPayTypeInfo();
    public NoPwdGuideInfo nopwd_guide_info = new NoPwdGuideInfo();
    public PayInfo pay_info = new PayInfo();

    public static class ShowConf implements CJPayObject {
        public boolean whether_show_left_time;
        /** Seconds left to pay; 0 for no countdown. */
        public long left_time;
        public String confirm_btn_desc = "";
        public Theme theme = new Theme();
    }

    public static class Theme implements CJPayObject {
        public String pay_type_msg_color = "";
    }

    public static class UserInfo implements CJPayObject {
        /** "0" password, "1" fingerprint, "3" password-free. */
        public String pwd_check_way = "";
        public String uid = "";
        public String auth_status = "";
        public boolean is_new_user;
    }

    public static class TradeInfo implements CJPayObject {
        /** In cents. */
        public long trade_amount;
        public String trade_name = "";
        public String trade_no = "";
    }

    public static class NoPwdGuideInfo implements CJPayObject {
        public boolean need_guide;
        public boolean is_checked;
    }

    public static class PayInfo implements CJPayObject {
        public String business_scene = "";
        public String combine_type = "";
        public String primary_pay_type = "";
    }
}
