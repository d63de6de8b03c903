/*
 * Gives empty bodies for the view and presenter callbacks, so a subclass overrides only the ones
 * it needs and ignores the rest.
 */
package com.bytedance.account.sdk.login.callback;

public class LoginViewAdapter implements LoginView {

    @Override
    public void onViewCreated() {

    }

    @Override
    public void showError(int code, String errMsg) {

    }

    @Override
    public void setLoading(boolean visible) {

    }

    @Override
    public void onViewDestroyed() {

    }

    @Override
    public void onStop() {

    }

}
