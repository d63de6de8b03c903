// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): what a login page shows and what its presenter does.
package com.bytedance.account.sdk.login.ui.base;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

public interface BaseContract {
    interface View2 {
        Context getContext();

        FragmentActivity getActivity();

        void showLoading();

        void showLoadingWithText(String text);

        void dismissLoading();

        void hideLoading();

        void showToast(String message);

        void showError(String message);

        void showErrorTip(String message);

        void showTip(String message);

        PageNavigator getNavigator();
    }

    interface Presenter<V extends View2> extends BaseContract2.Presenter {
        void attachView(V view);

        void detachView();

        void loadAvatar(String url, ImageView into);
    }
}
