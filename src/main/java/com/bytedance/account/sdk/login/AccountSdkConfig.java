/*
 * Holds the SDK's process-wide login settings. A config is built once through the nested Builder
 * and published into the static instance by LoginServiceImpl.init, after which request
 * constructors and the login service read it. Final fields are fixed at construction, while the
 * token and the user info stay mutable. User info is loaded lazily from AccountStore and written
 * back to it on every set. Each Builder setter fills one field and returns the same builder, and
 * build copies those fields into a new config.
 */
package com.bytedance.account.sdk.login;

import com.bytedance.account.sdk.login.callback.FragmentProvider;
import com.bytedance.account.sdk.login.config.AuthResult;
import com.bytedance.account.sdk.login.config.FragmentFactory;
import com.bytedance.account.sdk.login.config.HostAppConfig;
import com.bytedance.account.sdk.login.config.LoginStatusCallback;
import com.bytedance.account.sdk.login.config.LoginUiDelegate;
import com.bytedance.account.sdk.login.entity.UserInfo;
import com.bytedance.account.sdk.login.thirdparty.AccountStore;
import com.bytedance.sdk.account.platform.onekey.OnekeyLoginConfig;
import com.ss.android.AccountConfig;
import com.ss.android.AccountConfigImpl;

import java.util.List;

public class AccountSdkConfig {

    /**
     * Package-visible so LoginServiceImpl.init can assign it. It stays null until init receives a
     * non-null config, and getInstance returns it as is.
     */
    static AccountSdkConfig instance;

    private final AccountConfigImpl hostApp;
    private final OnekeyLoginConfig config;
    private final LoginUiDelegate router;
    private final List<String> hostPackages;
    private final LoginStatusCallback statusCallback;
    private final FragmentProvider.Tab fragmentFactory;
    private final AuthResult authRequest;

    /**
     * Token and user info are non-final and package-visible, so code in this package may replace
     * them after build.
     */
    String token;
    // 用户信息
    UserInfo userInfo;

    private final boolean listenerEnabled;
    private final HostAppConfig packageConfig;
    private final FragmentFactory accountRequest;

    private int retryCount;
    private final boolean debugMode;

    private final boolean secure;

    public static AccountSdkConfig getInstance() {
        return instance;
    }

    public AccountConfig getHostApp() {
        return hostApp;
    }

    /**
     * Returns the same object as getHostApp, typed as the AccountConfig interface.
     */
    public AccountConfig getCommonConfig() {
        return hostApp;
    }

    public List<String> getHostPackages() {
        return hostPackages;
    }

    public LoginStatusCallback getStatusCallback() {
        return statusCallback;
    }

    public OnekeyLoginConfig getConfig() {
        return config;
    }

    public LoginUiDelegate getRouter() {
        return router;
    }

    public FragmentProvider.Tab getFragmentFactory() {
        return fragmentFactory;
    }

    public String getToken() {
        return token;
    }

    /**
     * Lazy read: AccountStore is asked only when the field is null, and the loaded value is
     * cached. If the store also gives null, the next call asks the store again.
     */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = AccountStore.loadUserInfo();
        }
        return userInfo;
    }

    /**
     * Updates the cached field first and then persists the same value through AccountStore, so a
     * later getUserInfo returns it without reloading. BaseRequest calls this whenever a request
     * builder carries user info.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        AccountStore.saveUserInfo(userInfo);
    }

    public boolean isListenerEnabled() {
        return listenerEnabled;
    }

    public AuthResult getAuthRequest() {
        return authRequest;
    }

    public HostAppConfig getPackageConfig() {
        return packageConfig;
    }

    public FragmentFactory getAccountRequest() {
        return accountRequest;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isSecure() {
        return secure;
    }


    /**
     * Copies each builder field once. Lists and other objects are kept by reference, so later
     * changes to a list passed to hostPackages show through this config. Reassigning a builder
     * field after build does not affect this config.
     */
    private AccountSdkConfig(Builder builder) {
        this.hostApp = builder.hostApp;
        this.config = builder.config;
        this.hostPackages = builder.hostPackages;
        this.router = builder.router;
        this.statusCallback = builder.statusCallback;
        this.fragmentFactory = builder.fragmentFactory;
        this.token = builder.token;
        this.userInfo = builder.userInfo;
        this.listenerEnabled = builder.listenerEnabled;
        this.authRequest = builder.authRequest;
        this.packageConfig = builder.packageConfig;
        this.accountRequest = builder.accountRequest;
        this.retryCount = builder.retryCount;
        this.debugMode = builder.debugMode;
        this.secure = builder.secure;
    }

    /**
     * Fluent builder: each setter stores one value and returns this builder. Fields left unset
     * reach the config as null, 0 or false, except listenerEnabled, which starts true.
     */
    public static final class Builder {
        AccountConfigImpl hostApp;
        OnekeyLoginConfig config;
        List<String> hostPackages;
        LoginUiDelegate router;
        LoginStatusCallback statusCallback;
        FragmentProvider.Tab fragmentFactory;
        String token;
        UserInfo userInfo;

        AuthResult authRequest;
        HostAppConfig packageConfig;
        FragmentFactory accountRequest;

        int retryCount;

        boolean debugMode;
        /**
         * Defaults to true, so init registers the account listener and syncs unless enabled(false)
         * is set.
         */
        boolean listenerEnabled = true;
        boolean secure;

        public Builder hostApp(AccountConfigImpl hostApp) {
            this.hostApp = hostApp;
            return this;
        }

        public Builder config(OnekeyLoginConfig config) {
            this.config = config;
            return this;
        }

        public Builder hostPackages(List<String> hostPackages) {
            this.hostPackages = hostPackages;
            return this;
        }

        public Builder router(LoginUiDelegate router) {
            this.router = router;
            return this;
        }

        public Builder statusCallback(LoginStatusCallback statusCallback) {
            this.statusCallback = statusCallback;
            return this;
        }

        /**
         * Despite its name, this sets listenerEnabled, the flag that LoginServiceImpl.init checks.
         */
        public Builder enabled(boolean enabled) {
            this.listenerEnabled = enabled;
            return this;
        }

        public Builder secure(boolean secure) {
            this.secure = secure;
            return this;
        }

        /**
         * Each call returns a new config. Building does not publish it; it becomes the global
         * config when passed to LoginServiceImpl.init.
         */
        public AccountSdkConfig build() {
            return new AccountSdkConfig(this);
        }
    }
}
