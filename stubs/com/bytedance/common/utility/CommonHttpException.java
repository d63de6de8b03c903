// Stand-in for the utility library's HTTP failure (outside, not served): status and cause.
package com.bytedance.common.utility;

import java.io.IOException;

public class CommonHttpException extends IOException {
    private final int responseCode;

    public CommonHttpException(int responseCode, String message, Throwable cause) {
        super(message, cause);
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
