// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): the activity that shows the login pages of
// the running flow, by page code, and ends the flow when it closes.
package com.bytedance.account.sdk.login.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.account.sdk.login.LoginResources;
import com.bytedance.account.sdk.login.flow.core.BaseFlow;
import com.bytedance.account.sdk.login.flow.core.FlowRegistry;
import com.bytedance.account.sdk.login.ui.base.PageNavigator;
import com.bytedance.account.sdk.login.ui.bind.view.MobileOneBindFragment;
import com.bytedance.account.sdk.login.ui.bind.view.MobileSmsBindFragment;
import com.bytedance.account.sdk.login.ui.common.SmsCodeInputFragment;
import com.bytedance.account.sdk.login.ui.login.view.PasswordLoginFragment;
import com.bytedance.account.sdk.login.ui.login.view.SafeEnvLoginFragment;
import com.bytedance.account.sdk.login.ui.login.view.ShareLoginFragment;

public class LoginActivity extends FragmentActivity implements PageNavigator {
    public static final String EXTRA_PAGE = "account_x_page";
    public static final String EXTRA_ARGS = "account_x_args";

    private BaseFlow<?, ?> flow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LoginResources.LayoutRes.account_x_activity_login);
        flow = FlowRegistry.getInstance().current();
        if (savedInstanceState == null) {
            show(getIntent().getIntExtra(EXTRA_PAGE, 1), getIntent().getBundleExtra(EXTRA_ARGS), false);
        }
    }

    /** First pages of the flows, which no page opens by code. */
    public static final int TRUSTED_DEVICE = -1;
    public static final int SHARED_ACCOUNT = -2;
    public static final int CARRIER_BIND = -50;

    /**
     * The page for a code. The pages ask for 1, 2 and 3 (the other ways to log in) and 5 (password);
     * of these the tree holds the password page only, so it answers them all.
     */
    static Fragment pageFor(int page) {
        switch (page) {
            case TRUSTED_DEVICE: return new SafeEnvLoginFragment();
            case SHARED_ACCOUNT: return new ShareLoginFragment();
            case CARRIER_BIND: return new MobileOneBindFragment();
            case 4:
            case 1000: return new SmsCodeInputFragment();
            case 50:
            case 51: return new MobileSmsBindFragment();
            default: return new PasswordLoginFragment();
        }
    }

    private void show(int page, Bundle args, boolean overCurrent) {
        Fragment fragment = pageFor(page);
        Bundle arguments = args == null ? new Bundle() : new Bundle(args);
        if (!arguments.containsKey("from_account_page")) arguments.putInt("from_account_page", page);
        fragment.setArguments(arguments);
        androidx.fragment.app.FragmentTransaction t = getSupportFragmentManager().beginTransaction()
                .replace(LoginResources.IdRes.login_page_container, fragment);
        if (overCurrent) t.addToBackStack(null);
        t.commitAllowingStateLoss();
    }

    @Override
    public void navigate(int page, Bundle args) {
        show(page, args, true);
    }

    @Override
    public void replace(int page, Bundle args) {
        show(page, args, false);
    }

    @Override
    public boolean isFirstPage() {
        return getSupportFragmentManager().getBackStackEntryCount() == 0;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void finishLogin() {
        if (flow != null) flow.end(true);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flow != null && isFinishing()) flow.end(false);
    }
}
