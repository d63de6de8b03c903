/*
 * Request type holding a LoginCallback, exposed through getCallback, on top of the base request
 * fields.
 */
package com.bytedance.account.sdk.login.config;

import com.bytedance.account.sdk.login.callback.LoginCallback;

public class SimpleRequest extends BaseRequest {

    private LoginCallback callback;

    public LoginCallback getCallback() {
        return callback;
    }

    protected SimpleRequest() {
        super(null);
    }
}
