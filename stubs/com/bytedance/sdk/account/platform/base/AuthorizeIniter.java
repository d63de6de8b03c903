// Stand-in for the account SDK core (a sign-in service, not rebuilt): registers one platform's authorisation service.
package com.bytedance.sdk.account.platform.base;

import android.content.Context;

public interface AuthorizeIniter {
    void init(Context context);
}
