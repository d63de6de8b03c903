/*
 * Implements the login service as a lazily created singleton that must be initialized before
 * logins start. init publishes the given config, then initializes the account layer and the token
 * manager with the host packages. If the listener flag is on, it also subscribes to account events
 * and triggers a phone-info sync. startLogin hands the request, together with the context saved by
 * init, to LoginFlow. Account events of type 1 re-run the sync.
 */
package com.bytedance.account.sdk.login;

import android.content.Context;

import com.bytedance.account.sdk.login.config.OAuthRequest;
import com.bytedance.account.sdk.login.flow.CurrentFlow;
import com.bytedance.account.sdk.login.flow.core.LoginFlow;
import com.bytedance.account.sdk.login.thirdparty.Logger2;
import com.bytedance.account.sdk.login.thirdparty.MobileOneLoginHelper;
import com.bytedance.sdk.account.api.BDAccountEvent;
import com.bytedance.sdk.account.api.BDAccountEventListener;
import com.bytedance.sdk.account.impl.BDAccountDelegateInner;
import com.ss.android.account.AccountInitializer;
import com.ss.android.token.TokenManager;

public class LoginServiceImpl implements LoginService, BDAccountEventListener {

    /**
     * Declared volatile so the double-checked locking in getInstance never hands another thread a
     * reference before construction is visible.
     */
    private static volatile LoginService instance;

    private Context context;
    private MobileOneLoginHelper accountSyncer;

    private LoginServiceImpl() {

    }

    public static LoginService getInstance() {
        if (instance == null) {
            synchronized (LoginServiceImpl.class) {
                if (instance == null) {
                    instance = new LoginServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(AccountSdkConfig initParams) {
        // A null config is ignored and leaves any earlier configuration in place.
        if (initParams == null) {
            return;
        }
        AccountSdkConfig.instance = initParams;
        context = initParams.getHostApp().getContext();

        AccountInitializer.init(initParams.getHostApp());

        // The token refresh interval is 600000 ms, which is ten minutes.
        com.ss.android.token.TokenConfig config = new com.ss.android.token.TokenConfig()
                .setUpdateInterval(600000L).setHostList(initParams.getHostPackages())
                .setEnabled(true)
                ;
        TokenManager.init(context, config);

        if (initParams.isListenerEnabled()) {
            BDAccountDelegateInner.instance(context).addListener(this);
            syncAccount();
        }
    }

    public void syncAccount() {
        // The helper is created on the first sync and reused for later ones.
        if (accountSyncer == null) {
            accountSyncer = new MobileOneLoginHelper();
        }
        accountSyncer.requestPhoneInfo();
    }

    @Override
    public CurrentFlow startLogin(OAuthRequest loginFlowConfig) {
        if (loginFlowConfig == null) {
            Logger2.d("XAccountImpl", "startLogin, loginFlowConfig == null");
            return null;
        }
        return LoginFlow.startLogin(context, loginFlowConfig);
    }

    @Override
    public void onReceiveAccountEvent(BDAccountEvent event) {
        if (event != null && event.type == 1) {
            syncAccount();
        }
    }

}
