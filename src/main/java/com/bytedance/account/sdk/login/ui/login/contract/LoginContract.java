/*
 * Defines the base login view and presenter that every login page contract here extends, adding an
 * agreement check and platform login.
 */
package com.bytedance.account.sdk.login.ui.login.contract;

import com.bytedance.account.sdk.login.ui.base.BaseContract;

public interface LoginContract {
    interface View2 extends BaseContract.View2 {
        boolean isAgreementChecked();
    }

    interface Presenter<V extends View2> extends BaseContract.Presenter<V> {
        void loginWithPlatform(String platform);
    }
}
