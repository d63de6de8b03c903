// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): what a bind page's presenter does.
package com.bytedance.account.sdk.login.ui.bind.contract;

import com.bytedance.account.sdk.login.ui.base.BaseContract;

public interface BaseBindContract<V extends BindView> extends BaseContract.Presenter<V>, BindPresenter {
}
