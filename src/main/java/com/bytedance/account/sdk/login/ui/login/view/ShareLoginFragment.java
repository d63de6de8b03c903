/*
 * Shows an account taken from an AccountShareInfo, with a one-click login button and a link to
 * another login page. The presenter's loginWithThirdParty runs in onCreateView, right after the
 * base class inflates the layout. onViewCreated then attaches clicks, applies theme and page text,
 * and calls dismissShareDialog. showShareInfo is the callback that reveals the content block and
 * fills in the nickname and avatar.
 */
package com.bytedance.account.sdk.login.ui.login.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.account.sdk.login.LoginResources;
import com.bytedance.account.sdk.login.entity.LoginPageTheme;
import com.bytedance.account.sdk.login.entity.page.LoginPageContent;
import com.bytedance.account.sdk.login.thirdparty.AccountStore;
import com.bytedance.account.sdk.login.thirdparty.MonitorUtils;
import com.bytedance.account.sdk.login.thirdparty.SafeClickListener;
import com.bytedance.account.sdk.login.ui.base.BaseContract2;
import com.bytedance.account.sdk.login.ui.login.contract.ShareLoginContract;
import com.bytedance.account.sdk.login.ui.login.presenter.ShareLoginPresenter;
import com.bytedance.sdk.account.user.AccountShareInfo;

import org.json.JSONObject;

/**
 * 分享登录
 */
public class ShareLoginFragment extends BaseLoginFragment implements ShareLoginContract.View2 {

    private Button oneLoginButton;
    private TextView otherLoginView;

    private View contentRootView;
    private TextView nicknameView;
    private ImageView avatarView;

    @Override
    public boolean isAgreementChecked() {
        return super.isAgreementChecked();
    }

    @Override
    protected BaseContract2.Presenter createPresenter() {
        return createShareLoginPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected ShareLoginContract.Presenter createShareLoginPresenter() {
        return new ShareLoginPresenter(getContext());
    }


    @Override
    protected int getLayoutId() {
        return LoginResources.LayoutRes.account_x_fragment_common_one_login;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter call comes after super.onCreateView, so the layout exists. It runs before
        // onViewCreated has set this class's view fields.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((ShareLoginContract.Presenter) getPresenter()).loginWithThirdParty();
        return view;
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
        TextView recentLoginTipsView = view.findViewById(LoginResources.IdRes.tv_recent_login_tips);
        // The recent-login badge in the shared layout is not used on this page. INVISIBLE keeps
        // its space in the layout.
        recentLoginTipsView.setVisibility(View.INVISIBLE);
        nicknameView = view.findViewById(LoginResources.IdRes.tv_nickname);
        avatarView = view.findViewById(LoginResources.IdRes.iv_avatar);

        oneLoginButton = view.findViewById(LoginResources.IdRes.btn_one_login);
        oneLoginButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The tap does nothing unless the agreement is checked. Otherwise the presenter's
                // showShareLogin runs.
                if (!isAgreementChecked()) {
                    return;
                }
                ((ShareLoginContract.Presenter) getPresenter()).showShareLogin();
            }
        });

        otherLoginView = view.findViewById(LoginResources.IdRes.tv_other_login);
        otherLoginView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Switches to page 2 without parameters.
                getLoginNavigator().switchPage(2, null);
            }
        });
        updateColors();
        updateLoginButtonBackground();
        updatePageText();
        ((ShareLoginContract.Presenter) getPresenter()).dismissShareDialog();
    }

    private void updateColors() {
        LoginPageTheme pageTheme = getPageTheme();
        if (pageTheme == null) {
            return;
        }

        nicknameView.setTextColor(pageTheme.getTextColor());
        otherLoginView.setTextColor(pageTheme.getTextColor());

        // Only the text colors and the button are themed here; the hidden badge keeps its layout
        // colors.
        setButtonBackground(oneLoginButton.getBackground(), pageTheme.getPrimaryColor());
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
        String defaultText = pageContent.isProtocolChecked()
                ? getString(LoginResources.StringRes.account_x_one_login)
                : getString(LoginResources.StringRes.account_x_safe_env_one_login_with_protocol);
        // Reads page params 2. Non-empty pageTitle, pageTip and loginButtonText values replace the
        // defaults, and the default label depends on whether the protocol box starts checked.
        JSONObject params = getPageParams(2);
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
    public void showShareInfo(AccountShareInfo shareInfo) {
        // Sends the "normal_oneclick" notify report each time share info arrives. It then reveals
        // the link and content block and fills them from userName and userAvatar.
        MonitorUtils.reportLoginNotify("normal_oneclick", null);
        otherLoginView.setVisibility(View.VISIBLE);
        contentRootView.setVisibility(View.VISIBLE);
        nicknameView.setText(shareInfo.userName);
        ((ShareLoginContract.Presenter) getPresenter()).loadAvatar(shareInfo.userAvatar, avatarView);
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        // Uses the same "normal_oneclick" tag as the notify report in showShareInfo.
        MonitorUtils.reportLoginExit("normal_oneclick");
    }
}
