// Stand-in for the account SDK core (a sign-in service, not rebuilt): answer of a newer-style account call.
package com.bytedance.sdk.account;

public class AccountSdkResponse<T> {
    public boolean success;
    public int errorCode;
    public String errorMessage;
    public T data;
}
