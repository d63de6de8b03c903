// Stand-in for the account SDK core (a sign-in service, not rebuilt): initialises the SDK with the host's settings.
package com.ss.android.account;

import com.ss.android.AccountConfig;

public final class AccountInitializer {
    private AccountInitializer() {
    }

    public static void init(AccountConfig config) {
        AccountContextHolder.getInstance().setConfig(config);
    }
}
