/*
 * Pairs the one-tap bind view with a presenter that reads the phone and carrier, binds, and
 * signals once the phone is known.
 */
package com.bytedance.account.sdk.login.ui.bind.contract;

public interface OneKeyBindContract {

    interface View2 extends BindView {

        void onPhoneAuthorized();
    }

    interface Presenter extends BaseBindContract<View2> {
        String getPhone();

        void authorizePhone();

        String getCarrierType();

        String getCarrierText();

        void oneKeyBind();
    }
}
