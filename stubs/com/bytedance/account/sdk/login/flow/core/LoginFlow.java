// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): the login flow the app starts.
package com.bytedance.account.sdk.login.flow.core;

import android.content.Context;

import com.bytedance.account.sdk.login.config.OAuthRequest;
import com.bytedance.account.sdk.login.entity.LoginConfig;
import com.bytedance.account.sdk.login.flow.CurrentFlow;

public class LoginFlow extends BaseFlow<OAuthRequest, Void> {
    private LoginConfig loginConfig;

    public static CurrentFlow startLogin(Context context, OAuthRequest request) {
        LoginFlow flow = FlowRegistry.getInstance().get(LoginFlow.class);
        flow.begin(context, request, null);
        return new CurrentFlow(flow);
    }

    @Override
    protected int firstPage() {
        return 1;
    }

    public LoginConfig getLoginConfig() {
        return loginConfig;
    }
}
