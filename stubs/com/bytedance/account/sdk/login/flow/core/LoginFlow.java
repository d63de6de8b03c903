// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): the login flow the app starts.
package com.bytedance.account.sdk.login.flow.core;

import android.content.Context;

import com.bytedance.account.sdk.login.AccountSdkConfig;
import com.bytedance.account.sdk.login.config.HostAppConfig;
import com.bytedance.account.sdk.login.config.OAuthRequest;
import com.bytedance.account.sdk.login.ui.LoginActivity;
import com.bytedance.account.sdk.login.entity.LoginConfig;
import com.bytedance.account.sdk.login.flow.CurrentFlow;

public class LoginFlow extends BaseFlow<OAuthRequest, Void> {
    private LoginConfig loginConfig;

    public static CurrentFlow startLogin(Context context, OAuthRequest request) {
        LoginFlow flow = FlowRegistry.getInstance().get(LoginFlow.class);
        flow.begin(context, request, null);
        return new CurrentFlow(flow);
    }

    /** The shared-account page when the host names apps that share one, else the trusted-device page. */
    @Override
    protected int firstPage() {
        HostAppConfig hosts = AccountSdkConfig.getInstance().getPackageConfig();
        boolean shared = hosts != null && hosts.getHostApps() != null && !hosts.getHostApps().isEmpty();
        return shared ? LoginActivity.SHARED_ACCOUNT : LoginActivity.TRUSTED_DEVICE;
    }

    public LoginConfig getLoginConfig() {
        return loginConfig;
    }
}
