// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): a pay method's vouchers, for its label and
// its event fields.
package com.android.ttcjpaysdk.integrated.counter.utils;

import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CJPayDiscountUtils {
    private CJPayDiscountUtils() {
    }

    public static boolean hasDiscountForMethodInfo(PaymentMethodInfo info) {
        return info != null && !info.voucher_info.vouchers.isEmpty();
    }

    public static List<JSONObject> getSingleMethodDiscountReportInfo(PaymentMethodInfo info, String frontBankCode, boolean isMethodPage) {
        List<JSONObject> list = new ArrayList<>();
        for (PaymentMethodInfo.Voucher voucher : info.voucher_info.vouchers) {
            Map<String, String> fields = fields(voucher, "");
            fields.put("front_bank_code", frontBankCode);
            list.add(new JSONObject(fields));
        }
        return list;
    }

    public static JSONObject createReportDiscountInfo(PaymentMethodInfo.Voucher voucher, String installment) {
        return new JSONObject(fields(voucher, installment));
    }

    private static Map<String, String> fields(PaymentMethodInfo.Voucher voucher, String installment) {
        Map<String, String> fields = new HashMap<>();
        fields.put("voucher_no", voucher.voucher_no);
        fields.put("label", voucher.label);
        fields.put("installment", installment);
        return fields;
    }
}
