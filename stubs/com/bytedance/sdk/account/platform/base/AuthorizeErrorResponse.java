// Stand-in for the account SDK core (a sign-in service, not rebuilt): why an authorisation failed.
package com.bytedance.sdk.account.platform.base;

public class AuthorizeErrorResponse {
    public boolean isCancel;
    public String platformErrorCode;
    public String platformErrorMsg;
}
