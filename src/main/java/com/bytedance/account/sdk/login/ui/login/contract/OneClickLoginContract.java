/*
 * Declares the one-click carrier login contract: the presenter authorizes the carrier, exposes its
 * mobile and carrier details, and logs in.
 */
package com.bytedance.account.sdk.login.ui.login.contract;

public interface OneClickLoginContract {
    interface View2 extends LoginContract.View2 {
        void showMobileLoginPage();
    }

    interface Presenter extends LoginContract.Presenter<View2> {
        void authorizeCarrier();

        String getMobile();

        String getCarrier();

        String getCarrierText();

        void oneClickLogin();
    }
}
