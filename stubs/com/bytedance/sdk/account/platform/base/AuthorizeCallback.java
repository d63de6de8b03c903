// Stand-in for the account SDK core (a sign-in service, not rebuilt): answer of a platform or carrier authorisation.
package com.bytedance.sdk.account.platform.base;

import android.os.Bundle;

public interface AuthorizeCallback {
    void onSuccess(Bundle data);

    void onError(AuthorizeErrorResponse errorResponse);
}
