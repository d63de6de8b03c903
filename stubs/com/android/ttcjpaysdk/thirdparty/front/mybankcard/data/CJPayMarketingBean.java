// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the bank offers of the my-bank-cards
// page: a title and the offers.
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;
import java.util.ArrayList;

public class CJPayMarketingBean implements CJPayObject, Serializable {
    public PromotionTitleInfo promotion_title_info = new PromotionTitleInfo();
    public BankActivityInfo bank_activity_info = new BankActivityInfo();

    public static class PromotionTitleInfo implements CJPayObject, Serializable {
        public String main_title = "";
        public String sub_title = "";
        public boolean if_show_sub_title;
    }

    public static class BankActivityInfo implements CJPayObject, Serializable {
        public ArrayList<CJPaySingleBankActivityInfo> bank_activity_list = new ArrayList<>();
    }
}
