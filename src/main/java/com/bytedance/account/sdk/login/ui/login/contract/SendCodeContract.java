/*
 * Declares the contract for a page that sends a verification code and then has the view show code
 * input.
 */
package com.bytedance.account.sdk.login.ui.login.contract;

public interface SendCodeContract {
    interface View2 extends LoginContract.View2 {
        void showCodeInput();
    }

    interface Presenter extends LoginContract.Presenter<View2> {
        void sendCode4(String areaCode, String mobile, boolean needMaskMobile);
    }
}
