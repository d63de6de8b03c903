// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the credit-pay part of the cashier's answer.
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.util.ArrayList;

public class CJPayCreditPay implements CJPayObject {
    public ArrayList<CJPayCreditPayMethods> credit_pay_methods = new ArrayList<>();

    public static class CJPayCreditPayMethods implements CJPayObject {
        public String status = "";
    }
}
