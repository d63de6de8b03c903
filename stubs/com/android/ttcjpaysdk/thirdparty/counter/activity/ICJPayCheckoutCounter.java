// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): what the cashier's pay-method rows ask of
// their host.
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayPaymentMethodInfo;

public interface ICJPayCheckoutCounter {
    int isInsufficientCard(String bankCardId);

    void gotoBindCard(boolean isFromConfirm);

    CJPayPaymentMethodInfo getSelectedPaymentMethodInfo();

    void updatePaymentMethodFragmentType(String type);

    void showFragment(int hideIndex, int showIndex, boolean animated);
}
