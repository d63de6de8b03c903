// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the integrated cashier's answer for a trade.
package com.android.ttcjpaysdk.integrated.counter.data;

import java.util.ArrayList;

public class CounterResponseBean {
    public Data data = new Data();
    /** How many pay methods show before "more". */
    public int payItemsShowNum;

    public static class Data {
        public ArrayList<PayTypeItem> paytype_items = new ArrayList<>();
        public String default_ptcode = "";
        public ArrayList<String> sorted_ptcodes = new ArrayList<>();
        public ShowConf cashdesk_show_conf = new ShowConf();
        public TradeInfo trade_info = new TradeInfo();
    }

    public static class PayTypeItem {
        /** bytepay, cmb_net, wx, alipay or qrcode. */
        public String ptcode = "";
        /** 1 when the method can pay. */
        public int status;
        public PayTypeItemInfo paytype_item = new PayTypeItemInfo();
    }

    public static class ShowConf {
        public boolean is_show_discount_price;
        public String confirm_btn_desc = "";
        public Theme theme = new Theme();
    }

    public static class Theme {
        public String trade_name_color = "";
        public String amount_color = "";
    }

    public static class TradeInfo {
        /** In cents. */
        public long amount;
        public String trade_name = "";
    }
}
