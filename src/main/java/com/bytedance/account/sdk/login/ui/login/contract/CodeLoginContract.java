/*
 * Declares the view and presenter pair for a page that requests a code and then verifies it
 * against a phone number.
 */
package com.bytedance.account.sdk.login.ui.login.contract;

public interface CodeLoginContract {
    interface View2 extends LoginContract.View2 {
    }

    interface Presenter extends LoginContract.Presenter<View2> {
        void verifyCode(String phone, String code, int type);

        void requestCode(String body);
    }
}
