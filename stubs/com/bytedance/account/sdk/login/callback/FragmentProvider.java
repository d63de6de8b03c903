// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): the host's own login pages, by page code (this app gives none).
package com.bytedance.account.sdk.login.callback;

import com.bytedance.account.sdk.login.ui.base.BasePresenterFragment;

public interface FragmentProvider {
    interface Tab {
        BasePresenterFragment<?> createFragment(int pageCode);
    }
}
