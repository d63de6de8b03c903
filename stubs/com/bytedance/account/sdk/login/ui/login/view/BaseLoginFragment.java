// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): a login page of the login flow.
package com.bytedance.account.sdk.login.ui.login.view;

import com.bytedance.account.sdk.login.flow.core.FlowRegistry;
import com.bytedance.account.sdk.login.flow.core.LoginFlow;
import com.bytedance.account.sdk.login.ui.base.BaseBusinessFragment;
import com.bytedance.account.sdk.login.ui.login.contract.LoginContract;

public abstract class BaseLoginFragment extends BaseBusinessFragment<LoginContract.Presenter<?>> {
    protected final LoginFlow loginSession = FlowRegistry.getInstance().get(LoginFlow.class);

    /** Clears what an earlier attempt left on the page. */
    protected void resetLoginState() {
        dismissLoading();
        showErrorTip(null);
    }
}
