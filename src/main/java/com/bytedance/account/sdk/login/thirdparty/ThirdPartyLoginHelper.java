/*
 * Turns platform name strings into login entries for display, and runs authorization for a chosen
 * platform through a service obtained from AuthorizeFramework, or through a web page for "github".
 * The constructor reads the auth config once. authorize then stores the caller's callback,
 * initializes the platform's service by reflection if none is registered, and starts the flow with
 * a ThirdPartyLoginAdapter that reports back to that callback. The host activity must forward its
 * onActivityResult here, so that web-auth results (request code 101), the stored result handler
 * and the "aweme" and "toutiao" services all receive the returned data. callback and resultHandler
 * are shared state that each authorize call rewrites.
 */
package com.bytedance.account.sdk.login.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import account.base.common.lib.util.app.install.AppUtils;
import com.bytedance.account.sdk.login.AccountSdkConfig;
import com.bytedance.account.sdk.login.LoginResources.DrawableRes;
import com.bytedance.account.sdk.login.LoginResources.StringRes;
import com.bytedance.account.sdk.login.config.AuthResult;
import com.bytedance.account.sdk.login.entity.PlatformAuthInfo;
import com.bytedance.account.sdk.login.entity.ThirdPartyPlatform;
import com.bytedance.account.sdk.login.entity.WebAuthConfigEntity;
import com.bytedance.account.sdk.login.entry.DouyinEntryActivity;
import com.bytedance.account.sdk.login.entry.TTEntryActivity;
import com.bytedance.account.sdk.login.ui.webauth.WebAuthActivity;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.platform.PlatformLoginAdapter;
import com.bytedance.sdk.account.platform.api.IDouYin2Service;
import com.bytedance.sdk.account.platform.api.IQQService;
import com.bytedance.sdk.account.platform.api.ITouTiaoService;
import com.bytedance.sdk.account.platform.api.IWeiboService;
import com.bytedance.sdk.account.platform.api.IWeixinService;
import com.bytedance.sdk.account.platform.base.ActivityResultHandler;
import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.bytedance.sdk.account.platform.base.AuthorizeIniter;
import com.bytedance.sdk.account.platform.base.Request;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One instance is meant to serve one host activity, because the outcome of authorize arrives only
 * through the callback it stores and through results forwarded to onActivityResult.
 */
public class ThirdPartyLoginHelper {


    /**
     * Null when either the SDK config instance or its auth request is missing; in that case
     * authorize logs and returns false before touching any platform.
     */
    private final AuthResult loginConfig;
    /**
     * Set only by the "qzone_sns" and "sina_weibo" branches and never cleared, so after one of
     * those runs, later onActivityResult calls keep forwarding to it even when another platform is
     * in use.
     */
    private ActivityResultHandler resultHandler;
    /**
     * Replaced on every authorize call, even one that then returns false; the adapter sets it back
     * to null after the first success or error it delivers.
     */
    private LoginCallback callback;
    /**
     * The application context from the activity; it is used for the user-cancel message and is
     * handed to each service initer's init.
     */
    private final Context appContext;

    public ThirdPartyLoginHelper(Activity activity) {
        this.appContext = activity.getApplicationContext();
        AccountSdkConfig accountSdkConfig = AccountSdkConfig.getInstance();
        // Both a null SDK instance and a null auth request end up as a null loginConfig.
        this.loginConfig = accountSdkConfig != null ? accountSdkConfig.getAuthRequest() : null;
        if (loginConfig == null) {
            Logger2.warn("ThirdPartyLoginHelper", "third party login config is null");
        }
    }

    /**
     * Bridges the platform SDK's login outcome to the helper's current callback. The helper is
     * held through a SoftReference, so if the garbage collector has cleared it, the outcome is
     * dropped without notice.
     */
    static class ThirdPartyLoginAdapter extends PlatformLoginAdapter {

        private final SoftReference<ThirdPartyLoginHelper> helperRef;
        /**
         * Kept exactly as passed to authorize, so the callback sees "aweme_v2" rather than the
         * normalized "aweme".
         */
        private final String platform;

        public ThirdPartyLoginAdapter(ThirdPartyLoginHelper helper, Context context, String clientKey,
                                      String platform) {
            super(context, clientKey, platform);
            this.platform = platform;
            this.helperRef = new SoftReference<>(helper);
        }

        @Override
        public void onLoginSuccess(UserApiResponse apiResponse) {
            ThirdPartyLoginHelper helper = helperRef.get();
            if (helper != null && helper.callback != null) {
                helper.callback.onSuccess2(platform, apiResponse);
                // Clearing the callback makes the first outcome win; any later success or error
                // event for the same authorization finds null and is ignored.
                helper.callback = null;
            }
        }

        @Override
        public void onLoginError(UserApiResponse apiResponse) {
            ThirdPartyLoginHelper helper = helperRef.get();
            if (helper != null && helper.callback != null) {
                helper.callback.onError2(platform, apiResponse);
                helper.callback = null;
            }
        }
    }

    /**
     * 根据传入的支持的三方平台名称列表，返回可用于授权登录的平台列表
     *
     * @param authMap null: 不做安装检查
     *                non-null: 对要求安装客户端的平台，未安装则过滤掉
     */
    public static List<ThirdPartyPlatform> filterAvailablePlatforms(Context context, List<String> allPlatformNames, Map<String, PlatformAuthInfo> authMap) {
        // Input order is kept. Names that createPlatformEntity rejects are skipped, and aliases
        // are not merged: the input ["aweme", "aweme_v2"] yields two "aweme" entries.
        List<ThirdPartyPlatform> platforms = new ArrayList<>();
        if (allPlatformNames != null) {
            for (String name : allPlatformNames) {
                ThirdPartyPlatform platform = createPlatformEntity(context, name);
                if (platform != null) {
                    if (authMap != null) {
                        // The lookup uses the normalized name, so install requirements must be
                        // keyed by "aweme" or "toutiao", not by their "_v2" forms.
                        PlatformAuthInfo authInfo = authMap.get(platform.getName());
                        if (authInfo != null && authInfo.isInstallRequired()) {
                            String packageName = ThirdPartyPlatform.getPackageName(platform);
                            // A platform with no known package name cannot be checked, so it is
                            // kept even when installation is required.
                            if (!TextUtils.isEmpty(packageName) && !AppUtils.isPluginInstalled(context, packageName)) {
                                continue;
                            }
                        }
                    }
                    platforms.add(platform);
                }
            }
        }
        return platforms;
    }

    /**
     * Maps each "_v2" alias to its base name and pairs the name with a label string and an icon.
     * It returns null for an empty or unrecognized name. "password" is accepted here, but
     * authorize has no branch for it and returns false after logging it as unknown.
     */
    private static ThirdPartyPlatform createPlatformEntity(Context context, String name) {
        if ("aweme".equals(name) || "aweme_v2".equals(name)) {
            return new ThirdPartyPlatform("aweme", context.getString(StringRes.account_x_douyin_login), DrawableRes.account_x_ic_douyin);
        } else if ("toutiao".equals(name) || "toutiao_v2".equals(name)) {
            return new ThirdPartyPlatform("toutiao", context.getString(StringRes.account_x_toutiao_login), DrawableRes.account_x_ic_toutiao);
        } else if ("weixin".equals(name)) {
            return new ThirdPartyPlatform("weixin", context.getString(StringRes.account_x_weixin_login), DrawableRes.account_x_ic_weixin);
        } else if ("qzone_sns".equals(name)) {
            return new ThirdPartyPlatform("qzone_sns", context.getString(StringRes.account_x_qq_login), DrawableRes.account_x_ic_qq);
        } else if ("sina_weibo".equals(name)) {
            return new ThirdPartyPlatform("sina_weibo", context.getString(StringRes.account_x_weibo_login), DrawableRes.account_x_ic_weibo);
        } else if ("password".equals(name)) {
            return new ThirdPartyPlatform("password", context.getString(StringRes.account_x_password_login), DrawableRes.account_x_ic_password);
        } else if ("github".equals(name)) {
            return new ThirdPartyPlatform("github", context.getString(StringRes.account_x_github_login), DrawableRes.account_x_ic_github);
        } else if (TextUtils.isEmpty(name)) {
            Logger2.error("ThirdPartyLoginHelper", "parse third party platform error, platform is empty");
        } else {
            Logger2.error("ThirdPartyLoginHelper", "parse third party platform error, unknown platform " + name);
        }
        return null;
    }

    /**
     * Returns true once a flow has started. For "qzone_sns" and "sina_weibo" that means the
     * service returned a non-null result handler; for "github" the web page has been launched. The
     * callback is stored before the config check, so a false return still replaces the previous
     * callback.
     */
    public boolean authorize(Activity activity, String platform, LoginCallback callback) {
        this.callback = callback;
        if (loginConfig == null) {
            Logger2.error("ThirdPartyLoginHelper", "third party login config is null");
            return false;
        }
        // Runs before getService so that a service the initer sets up can be found by the branch
        // below; if initialization failed, the branch logs "not init" and falls through to return
        // false.
        initPlatformService(platform);
        if ("aweme".equals(platform) || "aweme_v2".equals(platform)) {
            IDouYin2Service service = AuthorizeFramework.getService(IDouYin2Service.class);
            if (service != null) {
                // The adapter gets the configured platformAppId as its client key and the platform
                // name exactly as given.
                return service.authorize(activity, buildDouyinRequest(), new ThirdPartyLoginAdapter(this, activity, loginConfig.getDouyin().platformAppId, platform));
            } else {
                Logger2.error("ThirdPartyLoginHelper", "douyin login service not init");
            }
        } else if ("toutiao".equals(platform) || "toutiao_v2".equals(platform)) {
            ITouTiaoService service = AuthorizeFramework.getService(ITouTiaoService.class);
            if (service != null) {
                return service.authorize(activity, buildToutiaoRequest(), new ThirdPartyLoginAdapter(this, activity, loginConfig.getToutiao().platformAppId, platform));
            } else {
                Logger2.error("ThirdPartyLoginHelper", "toutiao login service not init");
            }
        } else if ("weixin".equals(platform)) {
            IWeixinService service = AuthorizeFramework.getService(IWeixinService.class);
            if (service != null) {
                // The scope and state strings are fixed here, and the activity goes only to the
                // adapter, not to the service.
                return service.authorize("snsapi_userinfo", "wx_state", new ThirdPartyLoginAdapter(this, activity, loginConfig.getWeixin().platformAppId, platform));
            } else {
                Logger2.error("ThirdPartyLoginHelper", "weixin login service not init");
            }
        } else if ("qzone_sns".equals(platform)) {
            IQQService service = AuthorizeFramework.getService(IQQService.class);
            if (service != null) {
                // Stored so that onActivityResult can pass the returned intent back to this
                // service's handler.
                resultHandler = service.authorize(activity, "get_simple_userinfo", new ThirdPartyLoginAdapter(this, activity, loginConfig.getQq().platformAppId, platform));
                return resultHandler != null;
            } else {
                Logger2.error("ThirdPartyLoginHelper", "qq login service not init");
            }
        } else if ("sina_weibo".equals(platform)) {
            IWeiboService service = AuthorizeFramework.getService(IWeiboService.class);
            if (service != null) {
                resultHandler = service.authorize(activity, new ThirdPartyLoginAdapter(this, activity, loginConfig.getWeibo().platformAppId, platform));
                return resultHandler != null;
            } else {
                Logger2.error("ThirdPartyLoginHelper", "weibo login service not init");
            }
        } else if ("github".equals(platform)) {
            AuthResult.GithubConfig githubConfig = this.loginConfig.getGithub();
            if (githubConfig == null) {
                Logger2.error("ThirdPartyLoginHelper", "github login config is null");
                return false;
            }
            // The key and state are appended without URL encoding; for example, appKey "abc" and
            // state "s1" give "...authorize?client_id=abc&state=s1", and an empty state leaves the
            // state parameter off.
            String authorizeUrl = "https://github.com/login/oauth/authorize?client_id=" + githubConfig.appKey;
            String state = githubConfig.state;
            if (!TextUtils.isEmpty(state)) {
                authorizeUrl += "&state=" + state;
            }
            // Request code 101 is the value onActivityResult checks for web-auth results. No
            // adapter is involved on this path, so the outcome reaches the callback only through
            // handleAuthErrorIntent.
            WebAuthActivity.startForResult(activity, 101, new WebAuthConfigEntity(platform, activity.getString(StringRes.account_x_github_login), authorizeUrl, githubConfig.redirectUrl, state));
            return true;
        } else if (TextUtils.isEmpty(platform)) {
            Logger2.error("ThirdPartyLoginHelper", "platform is empty");
        } else {
            Logger2.error("ThirdPartyLoginHelper", "unknown platform " + platform);
        }
        return false;
    }

    /**
     * An OK result for request code 101 goes first to handleAuthErrorIntent; when that consumes
     * it, nothing else runs. Every other result, including an unconsumed 101 result, is offered to
     * the stored result handler and to the "aweme" and "toutiao" services, whichever platform
     * started the flow.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (handleAuthErrorIntent(data)) {
                return;
            }
        }
        if (resultHandler != null) {
            resultHandler.onActivityResult(requestCode, resultCode, data);
        }
        IDouYin2Service douYinService = AuthorizeFramework.getService(IDouYin2Service.class);
        if (douYinService != null) {
            douYinService.onActivityResult(requestCode, resultCode, data);
        }
        ITouTiaoService touTiaoService = AuthorizeFramework.getService(ITouTiaoService.class);
        if (touTiaoService != null) {
            touTiaoService.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns true only if the result was consumed: either handleLoginResult accepted the auth
     * code, or an error was reported to the callback. An error extra equal to "x_user_cancel"
     * becomes error -1001 with the localized cancel text. Any other error becomes -1004 with
     * "error : description"; for example, "access_denied" with no description gives "access_denied
     * : null". With a null intent, or an error but no callback, it returns false and the result
     * falls through.
     */
    private boolean handleAuthErrorIntent(Intent data) {
        String error;
        String platform;
        if (data != null) {
            error = data.getStringExtra("error");
            String errorDesc = data.getStringExtra("error_description");
            String authCode = data.getStringExtra("code");
            platform = data.getStringExtra("platform");
            if (TextUtils.isEmpty(error)) {
                // The client key is looked up from the "platform" extra, and the auth code goes in
                // as the third argument.
                return handleLoginResult(platform, getPlatformClientKey(platform), authCode);
            } else if (this.callback != null) {
                UserApiResponse apiResponse = new UserApiResponse(false, 0);
                if (error.equals("x_user_cancel")) {
                    apiResponse.error = -1001;
                    apiResponse.mDetailErrorMsg = appContext.getString(StringRes.account_x_user_cancel);
                } else {
                    apiResponse.error = -1004;
                    apiResponse.mDetailErrorMsg = error + " : " + errorDesc;
                }
                this.callback.onError2(platform, apiResponse);
                return true;
            }
        }
        return false;
    }

    /**
     * 处理网页授权返回的code，子类可重写
     *
     * @return 是否已处理
     */
    protected boolean handleLoginResult(String platform, String clientKey, String platformApp) {
        // The base version returns false, so without an override a successful web authorization is
        // not consumed and continues on to the SDK handlers in onActivityResult.
        return false;
    }

    /**
     * Asks only for the "user_info" scope with a fixed state, and names the local entry activity
     * by class name for the service's request.
     */
    private Request buildDouyinRequest() {
        Set<String> scopes = new HashSet<>();
        scopes.add("user_info");
        // Builder is an inner class, so a Request instance is created only to serve as its
        // enclosing object; build produces the request that is returned.
        return new Request()
                .new Builder()
                .setState("douyin_state")
                .setCallerLocalEntry(DouyinEntryActivity.class.getName())
                .setScopes(scopes)
                .build();
    }

    /**
     * Same shape as the "aweme" request but with its own state string and entry activity.
     */
    private Request buildToutiaoRequest() {
        Set<String> scopes = new HashSet<>();
        scopes.add("user_info");
        return new Request()
                .new Builder()
                .setState("toutiao_state")
                .setCallerLocalEntry(TTEntryActivity.class.getName())
                .setScopes(scopes)
                .build();
    }

    /**
     * 初始化第三方应用
     */
    private void initPlatformService(String platform) {
        // Each branch initializes only when its service is not registered yet, so repeated
        // authorize calls reuse the existing service. Initers are loaded by class name; if the
        // class is absent or construction fails, the exception is printed and swallowed, and
        // authorize then finds no service. "github" has no branch because it uses the web page
        // instead.
        if ("aweme".equals(platform) || "aweme_v2".equals(platform)) {
            IDouYin2Service service = AuthorizeFramework.getService(IDouYin2Service.class);
            if (service == null) {
                AuthResult.DouyinConfig douyinConfig = loginConfig.getDouyin();
                if (douyinConfig != null) {
                    try {
                        Class<?> iniClz = Class.forName("com.bytedance.sdk.account.platform.douyin.DouYinServiceIniter");
                        ((AuthorizeIniter) iniClz.getConstructor(String.class).newInstance(douyinConfig.appKey)).init(appContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if ("toutiao".equals(platform) || "toutiao_v2".equals(platform)) {
            ITouTiaoService service = AuthorizeFramework.getService(ITouTiaoService.class);
            if (service == null) {
                AuthResult.ToutiaoConfig toutiaoConfig = loginConfig.getToutiao();
                if (toutiaoConfig != null) {
                    try {
                        Class<?> iniClz = Class.forName("com.bytedance.sdk.account.platform.toutiao.TouTiaoServiceIniter");
                        ((AuthorizeIniter) iniClz.getConstructor(String.class).newInstance(toutiaoConfig.appKey)).init(appContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if ("weixin".equals(platform)) {
            IWeixinService service = AuthorizeFramework.getService(IWeixinService.class);
            if (service == null) {
                AuthResult.WeixinConfig weixinConfig = loginConfig.getWeixin();
                if (weixinConfig != null) {
                    try {
                        Class<?> iniClz = Class.forName("com.bytedance.sdk.account.platform.weixin.WeixinServiceIniter");
                        ((AuthorizeIniter) iniClz.getConstructor(String.class).newInstance(weixinConfig.appKey)).init(appContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if ("qzone_sns".equals(platform)) {
            IQQService service = AuthorizeFramework.getService(IQQService.class);
            if (service == null) {
                AuthResult.QqConfig qqConfig = loginConfig.getQq();
                if (qqConfig != null) {
                    try {
                        Class<?> iniClz = Class.forName("com.bytedance.sdk.account.platform.qq.QQServiceIniter");
                        ((AuthorizeIniter) iniClz.getConstructor(String.class).newInstance(qqConfig.appKey)).init(appContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if ("sina_weibo".equals(platform)) {
            IWeiboService service = AuthorizeFramework.getService(IWeiboService.class);
            if (service == null) {
                AuthResult.WeiboConfig weiboConfig = loginConfig.getWeibo();
                if (weiboConfig != null) {
                    try {
                        // This initer takes three strings, the app key, redirect URL and scope,
                        // whereas the others take only the app key.
                        Class<?> iniClz = Class.forName("com.bytedance.sdk.account.platform.weibo.WeiBoIiniter");
                        ((AuthorizeIniter) iniClz.getConstructor(String.class, String.class, String.class).newInstance(weiboConfig.appKey, weiboConfig.redirectUrl, weiboConfig.scope)).init(appContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns the platformAppId from the matching config, or null for an unknown platform or a
     * missing config; the "_v2" aliases read the same config as their base names.
     */
    public String getPlatformClientKey(String platform) {
        String clientKey = null;
        if (("aweme".equals(platform) || "aweme_v2".equals(platform))) {
            AuthResult.DouyinConfig douyinConfig = loginConfig.getDouyin();
            if (douyinConfig != null) {
                clientKey = douyinConfig.platformAppId;
            }
        } else if (("toutiao".equals(platform) || "toutiao_v2".equals(platform))) {
            AuthResult.ToutiaoConfig toutiaoConfig = loginConfig.getToutiao();
            if (toutiaoConfig != null) {
                clientKey = toutiaoConfig.platformAppId;
            }
        } else if ("weixin".equals(platform)) {
            AuthResult.WeixinConfig weixinConfig = loginConfig.getWeixin();
            if (weixinConfig != null) {
                clientKey = weixinConfig.platformAppId;
            }
        } else if ("qzone_sns".equals(platform)) {
            AuthResult.QqConfig qqConfig = loginConfig.getQq();
            if (qqConfig != null) {
                clientKey = qqConfig.platformAppId;
            }
        } else if ("sina_weibo".equals(platform)) {
            AuthResult.WeiboConfig weiboConfig = loginConfig.getWeibo();
            if (weiboConfig != null) {
                clientKey = weiboConfig.platformAppId;
            }
        } else if ("github".equals(platform)) {
            AuthResult.GithubConfig githubConfig = loginConfig.getGithub();
            if (githubConfig != null) {
                clientKey = githubConfig.platformAppId;
            }
        }
        return clientKey;
    }

    /**
     * The platform argument is either the name passed to authorize or the "platform" extra from a
     * web-auth result. On the adapter path the callback is cleared after one call, but on the
     * web-auth error path onError2 is called without clearing it.
     */
    public interface LoginCallback {
        void onSuccess2(String platform, UserApiResponse apiResponse);

        void onError2(String platform, UserApiResponse apiResponse);
    }
}
