// Stand-in for the account SDK core (a sign-in service, not rebuilt): the query for the account that another app of
// the device (by package) shares, answered by the server's passport endpoints (Passport); null when none is shared.
package com.bytedance.sdk.account.impl;

import com.bytedance.sdk.account.api.OnShareAccountListener;
import com.bytedance.sdk.account.user.AccountShareInfo;

public class AccountShareImpl {
    private static final AccountShareImpl INSTANCE = new AccountShareImpl();

    public static AccountShareImpl instance() {
        return INSTANCE;
    }

    public void queryShareAccount(String packageName, OnShareAccountListener listener) {
        Passport.post("/passport/share/query", Passport.form("package", packageName), (json, error, message) -> {
            if (error != 0) {
                listener.onQueryResult(null);
                return;
            }
            AccountShareInfo info = new AccountShareInfo();
            info.userName = json.optString("user_name");
            info.userSession = json.optString("session");
            info.fromInstallId = json.optString("install_id");
            listener.onQueryResult(info);
        });
    }
}
