/*
 * Holds the third-party login settings, with one optional object for each of six platforms,
 * exposed through getters. Each platform object inherits scope and platformAppId and adds its own
 * public key, secret, redirect or state fields.
 */
package com.bytedance.account.sdk.login.config;

public class AuthResult {

    private WeixinConfig weixin;
    private QqConfig qq;
    private WeiboConfig weibo;

    private ToutiaoConfig toutiao;
    private DouyinConfig douyin;
    private GithubConfig github;

    public DouyinConfig getDouyin() {
        return douyin;
    }

    public GithubConfig getGithub() {
        return github;
    }

    public QqConfig getQq() {
        return qq;
    }

    public WeiboConfig getWeibo() {
        return weibo;
    }

    public WeixinConfig getWeixin() {
        return weixin;
    }

    public ToutiaoConfig getToutiao() {
        return toutiao;
    }

    /**
     * 各个平台的配置
     */
    static class PlatformConfig {
        /**
         * These fields are shared by every platform subclass. The class is package-private, but
         * its public fields are inherited by the public subclasses.
         */
        public String scope;
        public String platformAppId;
    }

    public static class DouyinConfig extends PlatformConfig {
        public String appKey;
    }

    public static class ToutiaoConfig extends PlatformConfig {
        public String appKey;
        public String appSecret;
        public String redirectUrl;
    }

    public static class WeixinConfig extends PlatformConfig {
        public String appKey;
    }

    public static class QqConfig extends PlatformConfig {
        public String appKey;
    }

    public static class WeiboConfig extends PlatformConfig {
        public String appKey;
        public String redirectUrl;
    }

    /**
     * The only platform config here with a state field, alongside appKey, appSecret and
     * redirectUrl.
     */
    public static class GithubConfig extends PlatformConfig {
        public String appKey;
        public String state;
        public String appSecret;
        public String redirectUrl;
    }

}
