// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the trade's amount, discount and retain info as the cashier shows them.
package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class CJPayPayInfo implements CJPayObject {
    public String real_trade_amount = "";
    public boolean has_random_discount;
    public String voucher_type = "";
    public RetainInfo retain_info;
    public String voucher_msg = "";
    public String verify_desc = "";
    public String pay_amount_per_installment = "";
    public String credit_pay_installment = "";
    public String real_fee_per_installment = "";
    public String origin_fee_per_installment = "";
}
