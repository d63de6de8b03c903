// Stand-in for the account SDK core (a sign-in service, not rebuilt): the query for an account another app shares; none is shared.
package com.bytedance.sdk.account.impl;

import com.bytedance.sdk.account.api.OnShareAccountListener;

public class AccountShareImpl {
    private static final AccountShareImpl INSTANCE = new AccountShareImpl();

    public static AccountShareImpl instance() {
        return INSTANCE;
    }

    public void queryShareAccount(String packageName, OnShareAccountListener listener) {
        Unavailable.post(() -> listener.onQueryResult(null));
    }
}
