// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): one instalment plan of credit pay.
package com.android.ttcjpaysdk.integrated.counter.data;

import java.util.ArrayList;

public class CreditPayMethods {
    public ArrayList<String> voucher_msg = new ArrayList<>();
    public String pay_type_desc = "";
    public String fee_desc = "";
    /** "1" when the plan can be chosen. */
    public String status = "";
    public boolean choose;
    public String installment = "";
    public PaymentMethodInfo.VoucherInfo voucher_info = new PaymentMethodInfo.VoucherInfo();
}
