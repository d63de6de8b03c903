// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the cashier's page contracts: the
// password-free guide hears how turning password-free pay on went.
package com.android.ttcjpaysdk.thirdparty.counter;

import com.android.ttcjpaysdk.thirdparty.data.CJPayWithoutPwdResponse;

public interface BdPayCounterContract {
    interface ResultPasswordFreeView {
        void onPasswordFreeSuccess(CJPayWithoutPwdResponse result);

        void onPasswordFreeFail(String errorCode, String errorMessage);
    }
}
