// Stand-in for the account SDK core (a sign-in service, not rebuilt): how every sign-in call ends here: no sign-in
// service can be had, so each call answers, on the main thread, with the error below and signs
// nobody in.
package com.bytedance.sdk.account.impl;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.account.api.call.BaseApiResponse;

final class Unavailable {
    static final int ERROR = -1;
    static final String MESSAGE = "The sign-in service is not available";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static <T extends BaseApiResponse> T fail(T response) {
        response.success = false;
        response.error = ERROR;
        response.errorMsg = MESSAGE;
        return response;
    }

    static void post(Runnable answer) {
        MAIN.post(answer);
    }
}
