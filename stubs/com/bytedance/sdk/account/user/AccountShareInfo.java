// Stand-in for the account SDK core (a sign-in service, not rebuilt): an account that another app on the device shares.
package com.bytedance.sdk.account.user;

public class AccountShareInfo {
    public String userName;
    public String userAvatar;
    public String userSession;
    public String fromInstallId;
    public String errMsg;
}
