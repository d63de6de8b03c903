/*
 * Declares the password login contract: the view can show the page and prefill saved login info,
 * while the presenter tracks input and submits.
 */
package com.bytedance.account.sdk.login.ui.login.contract;

import com.bytedance.sdk.account.save.entity.LoginInfo;

public interface PasswordLoginContract {

    interface View2 extends LoginContract.View2 {
        void showPasswordLoginPage();

        void fillLoginInfo(LoginInfo loginInfo);
    }

    interface Presenter extends LoginContract.Presenter<View2> {
        void onInputChanged(String account);

        boolean isLoginEnabled();

        void submit();
    }

}
