// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the pay methods of the cashier's answer.
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.util.ArrayList;

public class CJPayPayTypeInfo implements CJPayObject {
    public ArrayList<String> pay_channels = new ArrayList<>();
    public String default_pay_channel = "";
    public String home_page_picture_url = "";
    public String pay_brand = "";
    public QuickPay quick_pay = new QuickPay();
    public Balance balance = new Balance();
    public CJPayCreditPay credit_pay = new CJPayCreditPay();

    public static class QuickPay implements CJPayObject {
        public ArrayList<CJPayCard> cards = new ArrayList<>();
        public ArrayList<CJPayCard> discount_banks = new ArrayList<>();
        public String enable_bind_card = "";
        public String title = "";
    }

    public static class Balance implements CJPayObject {
        /** "1" when the balance can pay. */
        public String status = "";
        public String title = "";
        public String icon_url = "";
    }
}
