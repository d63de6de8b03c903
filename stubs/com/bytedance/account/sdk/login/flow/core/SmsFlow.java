// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): the carrier one-click bind flow.
package com.bytedance.account.sdk.login.flow.core;

import com.bytedance.account.sdk.login.config.SimpleRequest;

public class SmsFlow extends BaseFlow<SimpleRequest, Void> {
    @Override
    protected int firstPage() {
        return com.bytedance.account.sdk.login.ui.LoginActivity.CARRIER_BIND;
    }
}
