// Stand-in for the account SDK core (a sign-in service, not rebuilt): QQ's authorisation service (not installed here, so never registered).
package com.bytedance.sdk.account.platform.api;

import android.app.Activity;

import com.bytedance.sdk.account.platform.base.ActivityResultHandler;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;

public interface IQQService {
    ActivityResultHandler authorize(Activity activity, String scope, AuthorizeCallback callback);
}
