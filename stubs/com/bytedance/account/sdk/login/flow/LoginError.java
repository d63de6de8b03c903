// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): why a flow step failed.
package com.bytedance.account.sdk.login.flow;

public class LoginError {
    public final String platform;
    public final int code;
    public final String message;

    private LoginError(String platform, int code, String message) {
        this.platform = platform;
        this.code = code;
        this.message = message;
    }

    public static LoginError of(int code, String message) {
        return new LoginError(null, code, message);
    }

    public static LoginError of(String platform, int code, String message) {
        return new LoginError(platform, code, message);
    }

    public static LoginError create(int code, String message) {
        return new LoginError(null, code, message);
    }
}
