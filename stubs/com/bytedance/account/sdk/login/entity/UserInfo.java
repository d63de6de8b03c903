// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): what the host knows of its user.
package com.bytedance.account.sdk.login.entity;

public class UserInfo {
    public String userId;
    public String screenName;
    public String avatarUrl;
}
