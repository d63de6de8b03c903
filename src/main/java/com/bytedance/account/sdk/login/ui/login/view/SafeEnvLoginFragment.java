/*
 * Shows the most recently saved login, with nickname and avatar taken from a LoginInfo, plus a
 * one-click login button and a link to other login pages. onViewCreated sets the title margin,
 * binds the views, applies theme and page text, then calls the presenter's submit.
 * showPasswordLoginPage and the button both read loginInfo, so fillLoginInfo must run before
 * either of them. showPasswordLoginPage then either reveals the recent-login block or forwards to
 * another page chosen by the LoginInfo type.
 */
package com.bytedance.account.sdk.login.ui.login.view;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.account.sdk.login.LoginResources;
import com.bytedance.account.sdk.login.entity.LoginPageTheme;
import com.bytedance.account.sdk.login.entity.page.LoginPageContent;
import com.bytedance.account.sdk.login.thirdparty.AccountStore;
import com.bytedance.account.sdk.login.thirdparty.MobileOneLoginHelper;
import com.bytedance.account.sdk.login.thirdparty.MonitorUtils;
import com.bytedance.account.sdk.login.thirdparty.SafeClickListener;
import com.bytedance.account.sdk.login.ui.base.BaseContract2;
import com.bytedance.account.sdk.login.ui.login.contract.PasswordLoginContract;
import com.bytedance.account.sdk.login.ui.login.presenter.OneClickLoginPresenter;
import com.bytedance.sdk.account.save.entity.Ext;
import com.bytedance.sdk.account.save.entity.LoginInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * 安全环境登录
 */
public class SafeEnvLoginFragment extends BaseLoginFragment implements PasswordLoginContract.View2 {

    private Button oneLoginButton;
    private TextView otherLoginView;

    private View contentRootView;

    private TextView nicknameView;
    private TextView recentLoginTipsView;
    private ImageView avatarView;

    /**
     * Set only by fillLoginInfo, and null until that runs.
     */
    private LoginInfo loginInfo;

    @Override
    public boolean isAgreementChecked() {
        return super.isAgreementChecked();
    }

    @Override
    protected BaseContract2.Presenter createPresenter() {
        return createOneLoginPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected PasswordLoginContract.Presenter createOneLoginPresenter() {
        return new OneClickLoginPresenter(getContext());
    }

    @Override
    protected int getLayoutId() {
        return LoginResources.LayoutRes.account_x_fragment_common_one_login;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (titleView != null) {
            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
            // A positive top offset from the page config places the title at 24dp instead of 40dp.
            int offset = pageConfig.getTopOffset();
            if (offset > 0) {
                layoutParams.topMargin = (int) AccountStore.dp2px(getContext(), 24.0F);
            } else {
                layoutParams.topMargin = (int) AccountStore.dp2px(getContext(), 40.0F);
            }
            titleView.setLayoutParams(layoutParams);
        }

        contentRootView = view.findViewById(LoginResources.IdRes.content_root);
        nicknameView = view.findViewById(LoginResources.IdRes.tv_nickname);
        recentLoginTipsView = view.findViewById(LoginResources.IdRes.tv_recent_login_tips);
        avatarView = view.findViewById(LoginResources.IdRes.iv_avatar);

        oneLoginButton = view.findViewById(LoginResources.IdRes.btn_one_login);
        oneLoginButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The tap does nothing unless the agreement is checked. Otherwise the saved
                // account's info string goes to the presenter's onInputChanged.
                if (!isAgreementChecked()) {
                    return;
                }
                ((PasswordLoginContract.Presenter) getPresenter()).onInputChanged(loginInfo.getInfo());
            }
        });

        otherLoginView = view.findViewById(LoginResources.IdRes.tv_other_login);
        otherLoginView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Switches to page 1 without parameters.
                getLoginNavigator().switchPage(1, null);
            }
        });
        updateColors();
        updateLoginButtonBackground();
        updatePageText();
        ((PasswordLoginContract.Presenter) getPresenter()).submit();
    }

    private void updateColors() {
        LoginPageTheme pageTheme = getPageTheme();
        if (pageTheme == null) {
            return;
        }

        nicknameView.setTextColor(pageTheme.getTextColor());
        otherLoginView.setTextColor(pageTheme.getTextColor());

        setButtonBackground(oneLoginButton.getBackground(), pageTheme.getPrimaryColor());

        // The tips badge uses the primary color for its text, and the same color at 20% of its
        // alpha for its background. For example, a fully opaque primary (alpha 255) gives alpha
        // (int)(255 × 0.2) = 51. setBackgroundTintList exists only from API 21, so older devices
        // get a flat background color instead.
        int primary = pageTheme.getPrimaryColor();
        recentLoginTipsView.setTextColor(primary);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recentLoginTipsView.setBackgroundTintList(
                    ColorStateList.valueOf(Color.argb((int) (Color.alpha(primary) * 0.2),
                            Color.red(primary), Color.green(primary), Color.blue(primary))));
        } else {
            recentLoginTipsView.setBackgroundColor(Color.argb((int) (Color.alpha(primary) * 0.2),
                    Color.red(primary), Color.green(primary), Color.blue(primary)));
        }
    }

    private void updateLoginButtonBackground() {
        AccountStore.applyButtonStyle(oneLoginButton, oneLoginButton.getBackground(), getButtonTextColor());
    }

    private void updatePageText() {
        LoginPageContent pageContent = getPageContent();
        if (pageContent == null) {
            return;
        }
        String pageTitle = getDefaultTitle();
        String pageTip = pageContent.getPageTip();
        // The default label depends on whether the protocol box starts checked. Non-empty
        // pageTitle, pageTip and loginButtonText values from page params 1 replace the defaults,
        // and the tip view is only ever made visible here.
        String defaultText = pageContent.isProtocolChecked()
                ? getString(LoginResources.StringRes.account_x_one_login)
                : getString(LoginResources.StringRes.account_x_safe_env_one_login_with_protocol);
        JSONObject params = getPageParams(1);
        if (params != null) {
            String pageTitleFromParams = params.optString("pageTitle");
            if (!TextUtils.isEmpty(pageTitleFromParams)) {
                pageTitle = pageTitleFromParams;
            }
            String pageTipFromParams = params.optString("pageTip");
            if (!TextUtils.isEmpty(pageTipFromParams)) {
                pageTip = pageTipFromParams;
            }

            String buttonTextFromParams = params.optString("loginButtonText");
            oneLoginButton.setText(!TextUtils.isEmpty(buttonTextFromParams) ? buttonTextFromParams : defaultText);
        } else {
            oneLoginButton.setText(defaultText);
        }
        titleView.setText(pageTitle);
        if (!TextUtils.isEmpty(pageTip)) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(pageTip);
        }
    }

    @Override
    public void fillLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    @Override
    public void showPasswordLoginPage() {
        // The login state is reset first. If the presenter reports login enabled, the recent
        // account is shown and a notify report is sent. Otherwise the LoginInfo type picks the
        // route. Type 1 starts page 3, and type 2 starts page 3 only if cached phone info has both
        // a mobile and a carrier, otherwise page 4 with the saved number. Type 6 shows the recent
        // account, types 3, 4 and 5 switch to page 1, and any other type leaves the page as reset.
        resetLoginState();
        if (((PasswordLoginContract.Presenter) getPresenter()).isLoginEnabled()) {
            showRecentLogin();
            MonitorUtils.reportLoginNotify("trustdevice_one_click", null);
        } else {
            if (loginInfo.getType() == 1) {
                getLoginNavigator().startPage(3, null);
            } else if (loginInfo.getType() == 2) {
                Map<String, String> map = MobileOneLoginHelper.getCachedPhoneInfo();
                String phoneNumber = map.get("mobile");
                String phoneOperator = map.get("carrier");
                if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(phoneOperator)) {
                    getLoginNavigator().startPage(3, null);
                } else {
                    // Country code 86 yields "+86" and a null code yields "". Without an Ext the
                    // bundle has no area_code key, but mobile_num is always set.
                    Bundle bundle = new Bundle();
                    Ext ext = loginInfo.getExt();
                    if (ext != null) {
                        Integer integer = ext.getCountryCode();
                        String areaCode = integer != null ? "+" + integer : "";
                        bundle.putString("area_code", areaCode);
                    }
                    bundle.putString("mobile_num", loginInfo.getInfo());
                    getLoginNavigator().startPage(4, bundle);
                }
            } else if (loginInfo.getType() == 6) {
                showRecentLogin();
            } else if (loginInfo.getType() == 3
                    || loginInfo.getType() == 5
                    || loginInfo.getType() == 4) {
                getLoginNavigator().switchPage(1, null);
            }
        }
    }

    private void showRecentLogin() {
        // Makes the other-login link and the content block visible and fills in the nickname. The
        // presenter loads the avatar URL into avatarView.
        otherLoginView.setVisibility(View.VISIBLE);
        contentRootView.setVisibility(View.VISIBLE);
        nicknameView.setText(loginInfo.getScreenName());
        ((PasswordLoginContract.Presenter) getPresenter()).loadAvatar(loginInfo.getAvatarUrl(), avatarView);
    }

    @Override
    public void onPageShown() {
        // Uses the same "trustdevice_one_click" tag as the notify report in showPasswordLoginPage.
        super.onPageShown();
        MonitorUtils.reportLoginExit("trustdevice_one_click");
    }
}
