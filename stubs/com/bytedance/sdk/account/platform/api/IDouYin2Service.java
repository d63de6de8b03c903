// Stand-in for the account SDK core (a sign-in service, not rebuilt): a platform app's authorisation service (none is installed here, so none is registered).
package com.bytedance.sdk.account.platform.api;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.Request;

public interface IDouYin2Service {
    boolean authorize(Activity activity, Request request, AuthorizeCallback callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
