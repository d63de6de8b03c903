// Stand-in for the account SDK core (a sign-in service, not rebuilt): a third-party platform bound to the account.
package com.ss.android.account.model;

public class UserBindInfo {
    public String platform;
    public String platformUid;
}
