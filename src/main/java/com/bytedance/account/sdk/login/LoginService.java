package com.bytedance.account.sdk.login;

import com.bytedance.account.sdk.login.config.OAuthRequest;
import com.bytedance.account.sdk.login.flow.CurrentFlow;

/**
 * Implementations may rely on init having run before startLogin.
 */
public interface LoginService {

    /**
     * 初始化
     *
     * @param initParams 初始化配置参数
     */
    void init(AccountSdkConfig initParams);

    /**
     * 开始登录流程
     *
     * @param loginFlowConfig 登录配置
     * @return 返回 当前的登录流程
     */
    CurrentFlow startLogin(OAuthRequest loginFlowConfig);

}
