// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the pay-password page of turning
// fingerprint pay on. Six digits from its keyboard, then a fingerprint, and the password goes to
// the pay server through CJPayFingerprintHelper; the page tells how that went and closes.
package com.android.ttcjpaysdk.thirdparty.fingerprint;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.service.ICJPayFingerprintAuthCallback;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintEnableCallback;
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity;

import org.json.JSONObject;

import javax.crypto.Cipher;

public class CJPayInputPasswordFragment extends CJPayBaseFragment {
    private static final int PASSWORD_LENGTH = 6;
    private final StringBuilder password = new StringBuilder();
    private TextView passwordView;
    private CJPayKeyboardView keyboardView;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.cj_pay_fragment_input_password_layout;
    }

    @Override
    protected void bindViews(View contentView) {
        passwordView = contentView.findViewById(R.id.cj_pay_pwd_view);
        keyboardView = contentView.findViewById(R.id.cj_pay_keyboard_view);
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
    }

    @Override
    protected void initActions(View contentView) {
        contentView.findViewById(R.id.cj_pay_back_view).setOnClickListener(v -> close());
        keyboardView.setOnKeyListener(new CJPayKeyboardView.OnKeyListener() {
            @Override
            public void onInput(String number) {
                if (password.length() >= PASSWORD_LENGTH) return;
                password.append(number);
                showPassword();
                if (password.length() == PASSWORD_LENGTH) enable(password.toString());
            }

            @Override
            public void onDelete() {
                if (password.length() > 0) password.deleteCharAt(password.length() - 1);
                showPassword();
            }
        });
    }

    @Override
    protected void initData() {
        showPassword();
    }

    @Override
    public void inOrOutWithAnimation(boolean isAnimated, boolean isShow) {
    }

    private void showPassword() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < PASSWORD_LENGTH; i++) dots.append(i < password.length() ? '\u25CF' : '\u25CB');
        passwordView.setText(dots);
    }

    private void enable(final String pwd) {
        final Activity activity = getActivity();
        if (activity == null) return;
        CJPayFingerprintHelper.getInstance().auth(activity, new ICJPayFingerprintAuthCallback() {
            @Override
            public void onAuthSucceeded(Cipher cipher) {
                CJPayFingerprintHelper.getInstance().enableFingerprint(cipher, pwd, null, CJPayCheckoutCounterActivity.hostInfo, "",
                        new ICJPayFingerprintEnableCallback() {
                            @Override
                            public void onEnableSucceeded() {
                                end(R.string.cj_pay_fingerprint_enable_succeeded);
                            }

                            @Override
                            public void onEnableFailed(String msg, String code, JSONObject buttonInfoJson) {
                                end(R.string.cj_pay_fingerprint_enable_failed);
                            }
                        });
            }

            @Override
            public void onAuthFailed() {
                end(R.string.cj_pay_fingerprint_enable_failed);
            }

            @Override
            public void onAuthError() {
                end(R.string.cj_pay_fingerprint_enable_failed);
            }
        });
    }

    private void end(int message) {
        CJPayBasicUtils.displayToast(getActivity(), message);
        close();
    }

    private void close() {
        if (getActivity() != null) getActivity().finish();
    }
}
