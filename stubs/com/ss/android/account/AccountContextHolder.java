// Stand-in for the account SDK core (a sign-in service, not rebuilt): keeps the host's settings once the SDK is initialised.
package com.ss.android.account;

import android.content.Context;

import com.ss.android.AccountConfig;

public final class AccountContextHolder {
    private static final AccountContextHolder INSTANCE = new AccountContextHolder();

    private AccountConfig config;

    public static AccountContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return config == null ? null : config.getContext();
    }

    public AccountConfig getConfig() {
        return config;
    }

    void setConfig(AccountConfig config) {
        this.config = config;
    }
}
