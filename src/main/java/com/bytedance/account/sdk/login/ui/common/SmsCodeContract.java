/*
 * Pairs the SMS code screen with its presenter: the view requests sending, login or binding, and
 * the presenter reports the send result and clears the typed code.
 */
package com.bytedance.account.sdk.login.ui.common;

import com.bytedance.account.sdk.login.ui.base.BaseContract;

interface SmsCodeContract {

    interface Presenter extends BaseContract.Presenter<View2> {

        void sendCode(String areaCode, String mobileNum);

        void bindMobile(String areaCode, String mobileNum, String code);

        void quickLogin(String mobile, String code);
    }

    interface View2 extends BaseContract.View2 {

        void onSendCodeResult(boolean success);

        void clearCodeInput();
    }
}
