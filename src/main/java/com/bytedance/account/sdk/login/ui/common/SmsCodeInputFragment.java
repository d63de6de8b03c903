/*
 * Screen for entering an SMS code sent to a mobile number, serving two flows chosen by the
 * from_account_page argument: code login and binding a mobile. Arguments read in onCreate drive
 * the view setup: the tip shows the number, masked if requested, the countdown starts, and a
 * completed code goes to the presenter's quickLogin or bindMobile. A resend click disables the
 * link until the presenter calls onSendCodeResult, which either restarts the countdown or
 * re-enables the link.
 */
package com.bytedance.account.sdk.login.ui.common;

import android.os.Bundle;
import android.view.View;

import com.bytedance.account.sdk.login.LoginResources;
import com.bytedance.account.sdk.login.entity.CodeInputConfig;
import com.bytedance.account.sdk.login.entity.LoginConfig;
import com.bytedance.account.sdk.login.entity.LoginPageTheme;
import com.bytedance.account.sdk.login.entity.page.LoginPage;
import com.bytedance.account.sdk.login.ui.base.BaseContract2;
import com.bytedance.account.sdk.login.ui.widget.CodeInputLayout;
import com.bytedance.account.sdk.login.thirdparty.AccountStore;
import com.bytedance.account.sdk.login.thirdparty.KeyboardUtils;
import com.bytedance.account.sdk.login.thirdparty.SafeClickListener;

public class SmsCodeInputFragment extends CodeInputFragment<SmsCodeContract.Presenter> implements SmsCodeContract.View2 {

    /**
     * These are filled from the fragment arguments in onCreate; without arguments they stay null,
     * 0 and false.
     */
    private String mobileNum;
    private String areaCode;
    private int fromAccountPage;
    private boolean needMaskMobile;

    /**
     * The presenter comes from createPresenter, so a subclass can substitute its own by overriding
     * that method.
     */
    @Override
    protected BaseContract2.Presenter providePresenter() {
        return createPresenter();
    }

    protected SmsCodeContract.Presenter createPresenter() {
        return new SmsCodeInputPresenter(getContext());
    }

    @Override
    protected int getLayoutId() {
        return LoginResources.LayoutRes.account_x_fragment_sms_code_input;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mobileNum = getArguments().getString("mobile_num");
            areaCode = getArguments().getString("area_code");
            fromAccountPage = getArguments().getInt("from_account_page");
            needMaskMobile = getArguments().getBoolean("need_mask_mobile");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each completed code first hides the previous error. While isBusy reports true, the
        // completion is dropped, not queued.
        codeInputLayout.setOnCodeCompleteListener(new CodeInputLayout.OnCodeCompleteListener() {
            @Override
            public void onCodeComplete(String code) {
                errorTipView.setVisibility(View.GONE);

                if (isBusy()) {
                    return;
                }
                // page 4 logs in with the code, page 51 binds the mobile
                if (fromAccountPage == 4) {
                    // Area code and number are joined with no separator, e.g. "86" and "1380000"
                    // give "861380000". Any page value other than the two handled sends nothing.
                    getPresenter().quickLogin(areaCode + mobileNum, code);
                } else if (fromAccountPage == 51) {
                    getPresenter().bindMobile(areaCode, mobileNum, code);
                }
            }
        });

        // The code length is taken only when config, login config and code input config are all
        // present; otherwise the layout keeps its own length.
        if (pageConfig != null) {
            LoginConfig loginConfig = pageConfig.getLoginConfig();
            if (loginConfig != null) {
                CodeInputConfig codeInputConfig = loginConfig.getCodeInputConfig();
                if (codeInputConfig != null) {
                    codeInputLayout.setCodeNumber(codeInputConfig.getCodeLength());
                }
            }
        }
        // Focus and keyboard come up at once, so the user can type without tapping the input.
        codeInputLayout.requestInputFocus();
        KeyboardUtils.showKeyboard(getContext());

        resendView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Ignores clicks while the countdown or a pending send has disabled the link.
                // Disabling before the request blocks a second send until onSendCodeResult or the
                // countdown's end re-enables it.
                if (!resendView.isEnabled()) {
                    return;
                }
                resendView.setEnabled(false);
                getPresenter().sendCode(areaCode, mobileNum);
            }
        });

        mainTipsView.setText(getString(LoginResources.StringRes.account_x_input_sms_code));
        subTipsView.setVisibility(View.VISIBLE);
        String mobileLogin = mobileNum;
        // Masking changes only the displayed text; the presenter still receives the unmasked
        // number.
        if (needMaskMobile) {
            mobileLogin = AccountStore.maskMobile(mobileNum);
        }
        // The tip reads as the send-to string followed by the area code, a space and the number.
        String subTips = getString(LoginResources.StringRes.account_x_send_sms_code_to) + areaCode + " " + mobileLogin;
        subTipsView.setText(subTips);
        // Started only after the views are bound, so the first tick finds the resend link.
        countDownTimer.start();
        // Runs after setCodeNumber, so the theme color is applied again once the input's length is
        // configured.
        applyCodeInputColor();
    }

    private void applyCodeInputColor() {
        LoginPageTheme pageTheme = getPageTheme();
        if (pageTheme == null) {
            return;
        }
        codeInputLayout.setTextColor(pageTheme.getMainTextColor());
    }

    @Override
    protected LoginPage getLoginPage() {
        if (pageConfig != null) {
            if (fromAccountPage == 4) {
                return pageConfig.getQuickLoginPage();
            } else if (fromAccountPage == 51) {
                return pageConfig.getBindMobilePage();
            }
        }
        return null;
    }

    @Override
    public void onSendCodeResult(boolean success) {
        // After a successful send, the old code and error are cleared and the countdown starts
        // over. On failure, only the link is re-enabled, so the user can retry at once.
        if (success) {
            errorTipView.setVisibility(View.GONE);
            codeInputLayout.clearCode();
            KeyboardUtils.showKeyboard(getContext());
            countDownTimer.restart();
        } else {
            resendView.setEnabled(true);
        }
    }

    @Override
    public void clearCodeInput() {
        // The presenter calls this after a failed login or bind, so the whole code must be typed
        // again.
        codeInputLayout.clearCode();
    }
}
