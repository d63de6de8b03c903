// Stand-in for the account SDK core (a sign-in service, not rebuilt): the last sign-in (account shown, its type, name and avatar;
// a mobile is its national number, with its country code in ext).
package com.bytedance.sdk.account.save.entity;

public class LoginInfo {
    private String info;
    private int type;
    private Ext ext;
    private String screenName;
    private String avatarUrl;

    public LoginInfo(String info, int type) {
        this.info = info;
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public int getType() {
        return type;
    }

    public Ext getExt() {
        return ext;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
