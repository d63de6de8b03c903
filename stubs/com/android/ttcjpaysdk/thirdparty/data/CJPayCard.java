// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): a bank card of the cashier's answer.
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class CJPayCard implements CJPayObject, java.io.Serializable {
    public String bank_card_id = "";
    public String bank_name = "";
    public String card_type = "";
    public String card_type_name = "";
    public String icon_url = "";
    /** "1" when the card can pay now. */
    public String status = "";
    /** The card must be signed again before it pays. */
    public boolean need_resign;
}
