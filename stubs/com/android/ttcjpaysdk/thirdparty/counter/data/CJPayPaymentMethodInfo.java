// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): one row of the cashier's pay methods.
package com.android.ttcjpaysdk.thirdparty.counter.data;

import com.android.ttcjpaysdk.thirdparty.data.CJPayCard;

public class CJPayPaymentMethodInfo {
    /** balance, quickpay, addcard, addspecificcard or addnormalcard. */
    public String paymentType = "";
    public CJPayCard card;
    public String bank_card_id = "";
    public String title = "";
    public String icon_url = "";
    public String mark = "";
    public String sub_title = "";
    public String sub_title_icon = "";
    public String tt_title = "";
    public String tt_icon_url = "";
    public String tt_mark = "";
    public String tt_sub_title = "";
    public String tt_sub_title_icon = "";
    public boolean is_hide_merge_guide_section;
    public boolean isChecked;
    public String status = "";

    public boolean isCardAvailable() {
        return "1".equals(status);
    }

    /** A card that must be signed again before it pays. */
    public boolean isCardInactive() {
        return "quickpay".equals(paymentType) && card != null && card.need_resign;
    }
}
