/*
 * Base for login requests: holds a name, presenter, entry source and fragment tab, filled from a
 * self-typed builder that subclasses extend. Construction reads the global AccountSdkConfig. It
 * therefore needs LoginServiceImpl.init to have run whenever the builder carries user info or
 * leaves the tab null.
 */
package com.bytedance.account.sdk.login.config;

import com.bytedance.account.sdk.login.AccountSdkConfig;
import com.bytedance.account.sdk.login.callback.FragmentProvider;
import com.bytedance.account.sdk.login.callback.LoginPresenter;
import com.bytedance.account.sdk.login.entity.UserInfo;

public class BaseRequest {
    private final String name;
    private final FragmentProvider.Tab tab;
    private final LoginPresenter presenter;
    private final String enterFrom;


    protected <T extends Builder<T>> BaseRequest(T builder) {
        this.name = builder.name;
        this.presenter = builder.presenter;
        this.enterFrom = builder.enterFrom;
        // Side effect: user info given to any request builder replaces the SDK-wide user info and
        // is persisted.
        if (builder.userInfo != null) {
            AccountSdkConfig.getInstance().setUserInfo(builder.userInfo);
        }
        // A null tab falls back to the config's default fragment tab.
        if (builder.tab == null) {
            this.tab = AccountSdkConfig.getInstance().getFragmentFactory();
        } else {
            this.tab = builder.tab;
        }
    }

    public FragmentProvider.Tab getTab() {
        return tab;
    }

    public String getName() {
        return name;
    }

    public String getEnterFrom() {
        return enterFrom;
    }

    public LoginPresenter getPresenter() {
        return presenter;
    }

    /**
     * T is the concrete builder type, so chained calls keep returning the subclass and its own
     * setters stay reachable. The unchecked cast holds as long as each subclass passes itself as
     * T.
     */
    public static class Builder<T extends Builder<T>> {

        LoginPresenter presenter;

        UserInfo userInfo;
        FragmentProvider.Tab tab;
        String name;
        String enterFrom;

        public T enterFrom(String enterFrom) {
            this.enterFrom = enterFrom;
            return (T) this;
        }

        public T presenter(LoginPresenter presenter) {
            this.presenter = presenter;
            return (T) this;
        }

        public T userInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
            return (T) this;
        }

        public T name(String name) {
            this.name = name;
            return (T) this;
        }
    }

}
