// Stand-in for the device-register SDK's HTTP failure (outside, not served): status and cause.
package com.bytedance.bdinstall;

public class RangersHttpException extends Exception {
    private final int responseCode;

    public RangersHttpException(int responseCode, Throwable cause) {
        super("http " + responseCode, cause);
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
