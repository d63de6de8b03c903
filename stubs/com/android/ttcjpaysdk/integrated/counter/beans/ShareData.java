// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): what the integrated cashier's pages share:
// the trade's answer, its Douyin-pay part and the chosen method. No host of that cashier is in this build.
package com.android.ttcjpaysdk.integrated.counter.beans;

import android.content.Context;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean;
import com.android.ttcjpaysdk.integrated.counter.data.PayTypeItemInfo;
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo;

public class ShareData {
    public static CounterResponseBean checkoutResponseBean;
    public static CJPayHostInfo hostInfo;
    /** The cashier was opened by another app. */
    public static boolean isFromOuterPay;
    /** "-1" failed, "-3" timed out, "-4" too little credit. */
    public static String creditPayActivateCode = "";
    private static PayTypeItemInfo payTypeItemInfo = new PayTypeItemInfo();
    private static PaymentMethodInfo selected;
    private static int creditPayVoucherScrollPos;

    public PaymentMethodInfo selectPaymentMethodInfo;
    public PaymentMethodInfo selectDetailMethodInfo;

    public static PayTypeItemInfo getCJPayPayTypeItemInfo() {
        return payTypeItemInfo;
    }

    public static PaymentMethodInfo getSelectPaymentMethodInfo() {
        return selected;
    }

    public static void setCJPayPaymentMethodInfo(PaymentMethodInfo info) {
        selected = info;
    }

    /** The voucher row's offset that shows the chosen plan: one 96dp card per plan before it. */
    public static int getChooseCreditPayVoucherScrollPos(Context context, int cardPos, int voucherCount) {
        return CJPayBasicUtils.dipToPX(context, 96f) * cardPos;
    }

    public static void setCreditPayVoucherScrollPos(int pos) {
        creditPayVoucherScrollPos = pos;
    }

    public static int getCreditPayVoucherScrollPos(Context context) {
        return creditPayVoucherScrollPos;
    }
}
