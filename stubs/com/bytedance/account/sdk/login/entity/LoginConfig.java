// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): the host's login settings (0 mobile only, 1 e-mail only, 2 either).
package com.bytedance.account.sdk.login.entity;

public class LoginConfig {
    private int loginMode = 2;
    private CodeInputConfig codeInputConfig;

    public int getLoginMode() {
        return loginMode;
    }

    public CodeInputConfig getCodeInputConfig() {
        return codeInputConfig;
    }
}
