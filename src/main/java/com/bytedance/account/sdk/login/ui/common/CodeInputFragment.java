/*
 * Shared base for screens where the user types a verification code. It binds the resend link,
 * error line, two tip texts and the code input from the inflated layout, and colors them from the
 * page theme when one exists. It also owns a countdown helper that switches the resend link
 * between a disabled countdown and an enabled resend state. The helper is created in onCreate,
 * before any view exists, and stopped in onDestroyView, while subclasses start it once the views
 * are bound. Subclasses must call super.onViewCreated first, since the view fields are only
 * assigned there.
 */
package com.bytedance.account.sdk.login.ui.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bytedance.account.sdk.login.LoginResources;
import com.bytedance.account.sdk.login.entity.LoginPageTheme;
import com.bytedance.account.sdk.login.ui.base.BaseBusinessFragment;
import com.bytedance.account.sdk.login.ui.base.BaseContract;
import com.bytedance.account.sdk.login.ui.widget.CodeInputLayout;
import com.bytedance.account.sdk.login.util.CountDownHelper;

public abstract class CodeInputFragment<P extends BaseContract.Presenter> extends BaseBusinessFragment<P> {
    protected TextView resendView;
    protected CodeInputLayout codeInputLayout;
    protected TextView errorTipView;
    protected TextView mainTipsView;
    protected TextView subTipsView;

    /**
     * Created in onCreate and stopped in onDestroyView; subclasses start or restart it, and each
     * tick rewrites the resend link.
     */
    protected CountDownHelper countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built with 60. While the reported time is above zero, the link shows the countdown
        // string in the tips color and is disabled. At zero it shows the resend text in the
        // primary color and is enabled; for example, a tick of 12 fills the countdown string with
        // 12.
        countDownTimer = new CountDownHelper(60, new CountDownHelper.TickListener() {
            @Override
            public void onTick(long time) {
                // Ticks can arrive before onViewCreated has bound the link, so a null link ends
                // the tick early.
                if (resendView == null) {
                    return;
                }
                LoginPageTheme pageTheme = getPageTheme();
                if (time > 0) {
                    // Without a page theme, the color falls back to the SDK's own color resources.
                    if(pageTheme != null) {
                        resendView.setTextColor(pageTheme.getTipsColor());
                    }else{
                        resendView.setTextColor(getResources().getColor(LoginResources.ColorRes.account_x_tips_text_color));
                    }
                    resendView.setText(getString(LoginResources.StringRes.account_x_resend_count_down, time));
                    // Subclasses read this enabled state in their resend click handler to refuse
                    // clicks during the countdown.
                    resendView.setEnabled(false);
                } else {
                    resendView.setText(getString(LoginResources.StringRes.account_x_resend_sms_code));
                    if(pageTheme != null) {
                        resendView.setTextColor(pageTheme.getPrimaryColor());
                    }else{
                        resendView.setTextColor(getResources().getColor(LoginResources.ColorRes.account_x_primary_color));
                    }
                    resendView.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        resendView = (TextView) view.findViewById(LoginResources.IdRes.tv_resend);
        errorTipView = (TextView) view.findViewById(LoginResources.IdRes.tv_error_tip);
        mainTipsView = (TextView) view.findViewById(LoginResources.IdRes.tv_main_tips);
        subTipsView = (TextView) view.findViewById(LoginResources.IdRes.tv_sub_tips);
        codeInputLayout = (CodeInputLayout) view.findViewById(LoginResources.IdRes.sms_code_input_layout);

        // Runs after all five lookups because it writes to each of them; with no theme, the
        // layout's own colors stay.
        applyThemeColors();
    }

    private void applyThemeColors() {
        LoginPageTheme pageTheme = getPageTheme();
        if (pageTheme == null) {
            return;
        }
        mainTipsView.setTextColor(pageTheme.getMainTextColor());
        subTipsView.setTextColor(pageTheme.getTipsColor());
        errorTipView.setTextColor(pageTheme.getErrorColor());
        resendView.setTextColor(pageTheme.getTipsColor());
        codeInputLayout.setTextColor(pageTheme.getMainTextColor());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Halts the ticks once the views are torn down, so the helper stops rewriting a link that
        // is no longer on screen.
        countDownTimer.stop();
    }

    @Override
    public void showError(String message) {
        // A null or empty message hides the error line rather than showing a blank one, so callers
        // can clear it by passing an empty message.
        if (!TextUtils.isEmpty(message)) {
            errorTipView.setVisibility(View.VISIBLE);
            errorTipView.setText(message);
        } else {
            errorTipView.setVisibility(View.GONE);
        }
    }
}
