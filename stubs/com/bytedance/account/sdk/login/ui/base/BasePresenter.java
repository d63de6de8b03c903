// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): the base of the page presenters.
package com.bytedance.account.sdk.login.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bytedance.account.sdk.login.AccountSdkConfig;
import com.bytedance.account.sdk.login.LoginResources;

public abstract class BasePresenter<V extends BaseContract.View2> implements BaseContract.Presenter<V> {
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final String defaultErrorMsg;
    protected final String defaultErrorTip;
    protected final AccountSdkConfig sdkConfig = AccountSdkConfig.getInstance();
    private final Context context;
    private V view;

    public BasePresenter(Context context) {
        this.context = context;
        this.defaultErrorMsg = context.getString(LoginResources.StringRes.account_x_network_error);
        this.defaultErrorTip = defaultErrorMsg;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        handler.removeCallbacksAndMessages(null);
    }

    public V getView() {
        return view;
    }

    public V getViewImpl() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    /** Whether the codes sent are six digits long (four: this app sets no other length). */
    public boolean isSixDigitCode() {
        return false;
    }

    public boolean isSixDigits() {
        return isSixDigitCode();
    }

    @Override
    public void loadAvatar(String url, ImageView into) {
        AccountSdkConfig config = AccountSdkConfig.getInstance();
        if (config != null && config.getRouter() != null) config.getRouter().loadImage(url, into);
    }

    @Override
    public void onCreate(Bundle args) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
