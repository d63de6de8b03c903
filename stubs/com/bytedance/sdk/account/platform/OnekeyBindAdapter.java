// Stand-in for the account SDK core (a sign-in service, not rebuilt): binds the carrier's number to the account; the
// token never comes here, so each attempt ends in onBindError with the carrier's error.
package com.bytedance.sdk.account.platform;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.OneBindMobileQueryObj;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse;
import com.bytedance.sdk.account.platform.base.OnekeyLoginErrorResponse;

/**
 * Even a successful authorization ends in onBindError here: onSuccess keeps the token and network
 * type, then reports a fresh error. asOnekeyError gives an error that is not already a one-key
 * error type 2, and code "-1" when it has none.
 */
public abstract class OnekeyBindAdapter implements AuthorizeCallback {
    protected final Context context;
    private String token;
    private String from;

    public OnekeyBindAdapter(Context context) {
        this.context = context;
    }

    public abstract void onBindSuccess(MobileApiResponse<OneBindMobileQueryObj> response);

    public abstract void onBindError(AuthorizeErrorResponse errorResponse);

    public String getProviderAppId() {
        return null;
    }

    public String getToken() {
        return token;
    }

    public String getFrom() {
        return from;
    }

    static OnekeyLoginErrorResponse asOnekeyError(AuthorizeErrorResponse error) {
        if (error instanceof OnekeyLoginErrorResponse) return (OnekeyLoginErrorResponse) error;
        OnekeyLoginErrorResponse r = new OnekeyLoginErrorResponse();
        r.errorType = 2;
        r.platformErrorCode = error.platformErrorCode == null ? "-1" : error.platformErrorCode;
        r.platformErrorMsg = error.platformErrorMsg;
        return r;
    }

    @Override
    public void onSuccess(Bundle data) {
        token = data.getString("access_token");
        from = data.getString("net_type");
        onError(new AuthorizeErrorResponse());
    }

    @Override
    public void onError(AuthorizeErrorResponse errorResponse) {
        onBindError(asOnekeyError(errorResponse));
    }
}
