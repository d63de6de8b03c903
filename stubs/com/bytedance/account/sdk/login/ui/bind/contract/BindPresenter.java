// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): the presenter of a bind page.
package com.bytedance.account.sdk.login.ui.bind.contract;

import com.bytedance.account.sdk.login.ui.base.BaseContract2;

public interface BindPresenter extends BaseContract2.Presenter {
}
