// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): a third-party login button (platform, title, icon).
package com.bytedance.account.sdk.login.entity;

public class ThirdPartyPlatform {
    private final String name;
    private final String title;
    private final int iconRes;

    public ThirdPartyPlatform(String name, String title, int iconRes) {
        this.name = name;
        this.title = title;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    /** The app that a platform's login needs installed. */
    public static String getPackageName(ThirdPartyPlatform platform) {
        switch (platform.name) {
            case "aweme": return "com.ss.android.ugc.aweme";
            case "toutiao": return "com.ss.android.article.news";
            case "weixin": return "com.tencent.mm";
            case "qzone_sns": return "com.tencent.mobileqq";
            case "sina_weibo": return "com.sina.weibo";
            default: return null;
        }
    }
}
