/*
 * Adds error display and a loading toggle to the presenter callbacks.
 */
package com.bytedance.account.sdk.login.callback;

public interface LoginView extends LoginPresenter {

    void showError(int code, String errMsg);

    void setLoading(boolean loading);

}
