// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): a flow of login pages: it opens its first page
// in the login activity and ends once, with success or with the last error; the request's
// presenter hears the end.
package com.bytedance.account.sdk.login.flow.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.account.sdk.login.config.BaseRequest;
import com.bytedance.account.sdk.login.flow.LoginError;
import com.bytedance.account.sdk.login.ui.LoginActivity;

import org.json.JSONObject;

public abstract class BaseFlow<R extends BaseRequest, C> {
    protected Context context;
    protected R request;
    private Bundle args;
    private LoginError lastError;
    private boolean finished = true;

    /** The page the flow opens first. */
    protected abstract int firstPage();

    protected void onEnd(boolean success) {
        if (request != null && request.getPresenter() != null) request.getPresenter().onLoginResult(success);
    }

    void begin(Context context, R request, Bundle args) {
        this.context = context;
        this.request = request;
        this.args = args;
        FlowRegistry.getInstance().setCurrent(this);
        start();
    }

    public void start() {
        finished = false;
        lastError = null;
        openFirstPage();
    }

    protected void openFirstPage() {
        Intent intent = new Intent(context, LoginActivity.class)
                .putExtra(LoginActivity.EXTRA_PAGE, firstPage())
                .putExtra(LoginActivity.EXTRA_ARGS, args);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void start(LoginError error) {
        start();
        lastError = error;
    }

    public void restart() {
        start();
    }

    public R getRequest() {
        return request;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setError(LoginError error) {
        lastError = error;
    }

    public LoginError getError() {
        return lastError;
    }

    public void finish() {
        end(true);
    }

    public void finish(LoginError error) {
        lastError = error;
        end(false);
    }

    /** Ends the flow unless it has ended; a flow left without success ends failed. */
    public void end(boolean success) {
        if (finished) return;
        finished = true;
        onEnd(success);
    }

    /** Whether the flow's settings take over an error; this app sets no such rule. */
    public boolean handleResult(int requester, String loginType, int code, String id, JSONObject data, JSONObject ext) {
        return false;
    }
}
