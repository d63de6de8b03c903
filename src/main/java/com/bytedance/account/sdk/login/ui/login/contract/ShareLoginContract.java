/*
 * Declares the shared-account login contract: the presenter shows or dismisses the share dialog
 * and logs in, and the view renders share info.
 */
package com.bytedance.account.sdk.login.ui.login.contract;

import com.bytedance.sdk.account.user.AccountShareInfo;

public interface ShareLoginContract {
    interface Presenter extends LoginContract.Presenter<View2> {
        void showShareLogin();

        void loginWithThirdParty();

        void dismissShareDialog();
    }

    interface View2 extends LoginContract.View2 {
        void showShareInfo(AccountShareInfo shareInfo);
    }
}
