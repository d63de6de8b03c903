// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the Douyin-pay part of the integrated
// cashier's answer: its sub methods and what its entry shows.
package com.android.ttcjpaysdk.integrated.counter.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PayTypeItemInfo {
    public PayTypeInfo paytype_info = new PayTypeInfo();

    public static class PayTypeInfo {
        public SubPayTypeSumInfo sub_pay_type_sum_info = new SubPayTypeSumInfo();
    }

    public static class SubPayTypeSumInfo {
        public ArrayList<SubPayTypeInfo> sub_pay_type_info_list = new ArrayList<>();
        public ZoneSplitInfo zone_split_info = new ZoneSplitInfo();
        public String sub_pay_type_page_subtitle = "";
        /** A sub method's index to a JSON array of its voucher texts. */
        public Map<String, String> bytepay_voucher_msg_map = new HashMap<>();
        public Banner home_page_banner = new Banner();
        public String home_page_guide_text = "";
        public boolean home_page_red_dot;
        /** "bindcard" or the sub-method list. */
        public String home_page_guide_action = "";
        public FloatingBanner home_page_floating_banner = new FloatingBanner();
    }

    public static class SubPayTypeInfo {
        /** new_bank_card, balance, bank_card, income or credit_pay. */
        public String sub_pay_type = "";
        public int index;
        public String status = "";
        public String title = "";
        public String sub_title = "";
        public PayTypeData pay_type_data = new PayTypeData();
    }

    public static class PayTypeData {
        public ArrayList<CreditPayMethods> credit_pay_methods = new ArrayList<>();
        public ArrayList<String> voucher_msg_list = new ArrayList<>();
        public String card_no = "";
        public String bank_card_id = "";
        public String front_bank_code = "";
    }

    public static class ZoneSplitInfo {
        public int zone_index = -1;
        public String zone_title = "";
    }

    public static class Banner {
        public String banner_text = "";
        /** sub_pay_type_list, combine_pay or bindcard. */
        public String btn_action = "";
        public String btn_text = "";
        public String theme_color = "";
        public int sub_pay_type_index;
    }

    public static class FloatingBanner {
        public String banner_text = "";
        public String voucher_text = "";
        public String btn_text = "";
    }
}
