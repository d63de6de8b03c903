// Stand-in for the account SDK core (a sign-in service, not rebuilt): turns a carrier token into a sign-in; the token
// never comes here, so each attempt ends in onLoginError with the carrier's error.
package com.bytedance.sdk.account.platform;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.account.api.response.LoginByTicketResponse;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse;

public abstract class OnekeyLoginAdapter implements AuthorizeCallback {
    protected final Context context;
    private final boolean loginOnly;
    private String token;
    private String from;

    public OnekeyLoginAdapter(Context context, boolean loginOnly) {
        this.context = context;
        this.loginOnly = loginOnly;
    }

    public abstract void onLoginSuccess(LoginByTicketResponse response);

    public abstract void onLoginError(AuthorizeErrorResponse errorResponse);

    public String getProviderAppId() {
        return null;
    }

    public String getToken() {
        return token;
    }

    public String getFrom() {
        return from;
    }

    @Override
    public void onSuccess(Bundle data) {
        token = data.getString("access_token");
        from = data.getString("net_type");
        onError(new AuthorizeErrorResponse());
    }

    @Override
    public void onError(AuthorizeErrorResponse errorResponse) {
        onLoginError(OnekeyBindAdapter.asOnekeyError(errorResponse));
    }
}
