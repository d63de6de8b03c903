/*
 * Pairs the code-sending bind view with a presenter; the view gets code-sent and phone callbacks
 * and reports whether it is visible.
 */
package com.bytedance.account.sdk.login.ui.bind.contract;

public interface SendCodeBindContract {

    interface View2 extends BindView {

        void onPhoneAuthorized();

        void onCodeSent();

        boolean isPageVisible();
    }

    interface Presenter extends BaseBindContract<View2> {

        void sendCode2(String countryCode, String phone, boolean force);
    }
}
