// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): rows for the pay methods of the integrated
// cashier's answer. The list is never folded, and no card is known to be short of money.
package com.android.ttcjpaysdk.integrated.counter.utils;

import android.content.Context;

import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean.PayTypeItem;
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo;

public final class CJPayPaymentMethodUtils {
    private CJPayPaymentMethodUtils() {
    }

    public static boolean getIsInsufficient(String cardNo) {
        return false;
    }

    public static boolean isNeedCollapseCashDesk() {
        return false;
    }

    public static PaymentMethodInfo createPaymentMethodForByteDance(PayTypeItem item, String defaultPtcode) {
        return create(item, defaultPtcode);
    }

    public static PaymentMethodInfo createPaymentMethodForCMB(PayTypeItem item, String defaultPtcode) {
        return create(item, defaultPtcode);
    }

    public static PaymentMethodInfo createPaymentMethodForWx(PayTypeItem item, String defaultPtcode) {
        return create(item, defaultPtcode);
    }

    public static PaymentMethodInfo createPaymentMethodForAli(PayTypeItem item, String defaultPtcode) {
        return create(item, defaultPtcode);
    }

    public static PaymentMethodInfo createPaymentMethodForQrCode(PayTypeItem item, String defaultPtcode) {
        return create(item, defaultPtcode);
    }

    public static PaymentMethodInfo createPaymentMethodForMoreMethod(Context context) {
        PaymentMethodInfo method = new PaymentMethodInfo();
        method.paymentType = "more_method";
        method.status = "1";
        return method;
    }

    /** The row's type is the method's code; it starts checked when it is the default and can pay. */
    private static PaymentMethodInfo create(PayTypeItem item, String defaultPtcode) {
        PaymentMethodInfo method = new PaymentMethodInfo();
        method.paymentType = item.ptcode;
        method.status = item.status == 1 ? "1" : "0";
        method.isChecked = item.ptcode.equals(defaultPtcode) && item.status == 1;
        return method;
    }
}
