// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): a bind-card password page: six digits
// from its keyboard, handed to the subclass once complete; the pay server's refusal is shown
// under the digits, which are cleared for another try.
package com.android.ttcjpaysdk.thirdparty.bindcard.password.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView;
import com.android.ttcjpaysdk.base.utils.CJPayEncryptUtil;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.bindcard.R;

import org.json.JSONObject;

public abstract class CJPayPasswordInputBaseFragment extends CJPayBaseFragment {
    private static final int PASSWORD_LENGTH = 6;
    private final StringBuilder password = new StringBuilder();
    protected TextView titleView;
    private TextView passwordView;
    private TextView errorView;

    protected abstract int getTitleRes();

    protected abstract void onPasswordComplete(String password);

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.cj_pay_fragment_input_password_layout;
    }

    @Override
    protected void bindViews(View contentView) {
        titleView = contentView.findViewById(R.id.cj_pay_middle_title);
        passwordView = contentView.findViewById(R.id.cj_pay_pwd_view);
        errorView = contentView.findViewById(R.id.cj_pay_pwd_error);
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        titleView.setText(getTitleRes());
    }

    @Override
    protected void initActions(View contentView) {
        contentView.findViewById(R.id.cj_pay_back_view).setOnClickListener(v -> {
            if (getActivity() != null) getActivity().onBackPressed();
        });
        ((CJPayKeyboardView) contentView.findViewById(R.id.cj_pay_keyboard_view)).setOnKeyListener(new CJPayKeyboardView.OnKeyListener() {
            @Override
            public void onInput(String number) {
                if (password.length() >= PASSWORD_LENGTH || getIsQueryConnecting()) return;
                password.append(number);
                showPassword();
                if (password.length() == PASSWORD_LENGTH) onPasswordComplete(password.toString());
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

    protected void showError(String message) {
        errorView.setText(message);
        password.setLength(0);
        showPassword();
    }

    /** Posts the password, encrypted, with the other fields to the pay server. */
    protected void post(String method, String pwd, JSONObject body, ICJPayCallback callback) {
        try {
            body.put("pwd", CJPayEncryptUtil.getEncryptDataSM(pwd));
        } catch (Exception ignored) {
            // Keys are plain strings.
        }
        setIsQueryConnecting(true);
        String url = CJPayParamsUtils.getHttpUrl(method, CJPayParamsUtils.HostAPI.BDPAY);
        CJPayNetworkManager.postForm(url, CJPayParamsUtils.getHttpData(method, body.toString(), null, null),
                CJPayParamsUtils.getNetHeaderData(url, method, null), new ICJPayCallback() {
                    @Override
                    public void onResponse(JSONObject json) {
                        setIsQueryConnecting(false);
                        if (isAdded()) callback.onResponse(json);
                    }

                    @Override
                    public void onFailure(JSONObject json) {
                        setIsQueryConnecting(false);
                        if (isAdded()) callback.onFailure(json);
                    }
                });
    }

    private void showPassword() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < PASSWORD_LENGTH; i++) dots.append(i < password.length() ? '\u25CF' : '\u25CB');
        passwordView.setText(dots);
    }
}
