// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): rows for the Douyin-pay sub methods of the
// integrated cashier's answer.
package com.android.ttcjpaysdk.integrated.counter.utils;

import com.android.ttcjpaysdk.integrated.counter.data.PayTypeItemInfo.SubPayTypeInfo;
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo;

public final class CJPayDyPaymentMethodUtils {
    private CJPayDyPaymentMethodUtils() {
    }

    public static PaymentMethodInfo createPaymentMethodForNewCard(SubPayTypeInfo info, boolean isChecked) {
        return create(info, "addcard", isChecked);
    }

    public static PaymentMethodInfo createPaymentMethodForBalance(SubPayTypeInfo info, boolean isChecked) {
        return create(info, "balance", isChecked);
    }

    public static PaymentMethodInfo createPaymentMethodForBankCard(SubPayTypeInfo info, boolean isChecked) {
        PaymentMethodInfo method = create(info, "quickpay", isChecked);
        method.bank_card_id = info.pay_type_data.bank_card_id;
        return method;
    }

    public static PaymentMethodInfo createPaymentMethodForIncome(SubPayTypeInfo info, boolean isChecked) {
        return create(info, "income", isChecked);
    }

    public static PaymentMethodInfo createPaymentMethodForCreditPay(SubPayTypeInfo info, boolean isChecked) {
        return create(info, "creditpay", isChecked);
    }

    private static PaymentMethodInfo create(SubPayTypeInfo info, String paymentType, boolean isChecked) {
        PaymentMethodInfo method = new PaymentMethodInfo();
        method.paymentType = paymentType;
        method.index = info.index;
        method.title = info.title;
        method.sub_title = info.sub_title;
        method.status = info.status;
        method.pay_type_data = info.pay_type_data;
        method.front_bank_code = info.pay_type_data.front_bank_code;
        method.isChecked = isChecked;
        return method;
    }
}
