/*
 * SMS bind page: the user types a mobile number, picks an area code and requests a verification
 * code through the presenter's sendCode2. The area code is loaded from shared preferences with a
 * default, replaced by the result of the area-code picker, and saved back. A text watcher enables
 * the send button only while area code plus digits form a valid number, toggles the clear icon and
 * formats the input. The presenter callbacks onCodeSent and showErrorTip drive the error line, and
 * onPhoneAuthorized empties the field.
 */
package com.bytedance.account.sdk.login.ui.bind.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.account.sdk.login.LoginResources;
import com.bytedance.account.sdk.login.entity.LoginPageTheme;
import com.bytedance.account.sdk.login.thirdparty.AccountStore;
import com.bytedance.account.sdk.login.thirdparty.KeyboardUtils;
import com.bytedance.account.sdk.login.thirdparty.MonitorUtils;
import com.bytedance.account.sdk.login.thirdparty.SafeClickListener;
import com.bytedance.account.sdk.login.thirdparty.SharedPrefsStore;
import com.bytedance.account.sdk.login.ui.SelectAreaCodeActivity;
import com.bytedance.account.sdk.login.ui.base.BaseContract2;
import com.bytedance.account.sdk.login.ui.bind.contract.SendCodeBindContract;
import com.bytedance.account.sdk.login.ui.bind.presenter.SendCodeBindPresenter;

import org.json.JSONObject;

public class MobileSmsBindFragment extends BaseBindFragment implements View.OnClickListener,
        SendCodeBindContract.View2 {
    private EditText etMobile;
    private Button btnGetSms;
    private String areaCode;
    private String enterFrom;
    private TextView areaCodeTv;
    private View divider;
    private TextView errorTip;
    @Override
    protected BaseContract2.Presenter createPresenter() {
        return createSmsBindPresenter();
    }
    protected SendCodeBindContract.Presenter createSmsBindPresenter() {
        return new SendCodeBindPresenter(getContext());
    }

    /**
     * 点击事件
     */
    private final SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            // Each click reaches here through the fragment's onClick, which hands it to this
            // listener's onClick. The fragment registers itself, not this object, on the views.
            int id = v.getId();
            if (id == LoginResources.IdRes.area_code_container) {
                openAreaCodePicker();
            } else if (id == LoginResources.IdRes.btn_get_sms) {
                // Sending needs both an enabled button and an accepted protocol. The old error is
                // hidden before the request so that a stale message does not stay on screen.
                if (btnGetSms.isEnabled() && checkProtocol()) {
                    errorTip.setVisibility(View.INVISIBLE);
                    ((SendCodeBindContract.Presenter) getPresenter()).sendCode2(areaCode, getMobileInput(), false);
                }
            } else if (id == LoginResources.IdRes.iv_clear_input) {
                // Clearing the text fires the watcher, which disables the button and hides this
                // icon.
                etMobile.setText("");
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return LoginResources.LayoutRes.account_x_fragment_mobile_sms_bind;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // enterFrom stays null when there are no arguments or no such key. The one-key page
            // passes "oneclick_bind", and the value is used only for the report in onViewCreated.
            enterFrom = getArguments().getString("enter_from");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A cached area code takes precedence over the default; a newly picked code is written
        // back in onActivityResult.
        areaCode = SharedPrefsStore.getInstance().getString2("cache_key_mobile_area_code", getDefaultAreaCode());

        etMobile = view.findViewById(LoginResources.IdRes.et_mobile);
        btnGetSms = view.findViewById(LoginResources.IdRes.btn_get_sms);
        areaCodeTv = view.findViewById(LoginResources.IdRes.area_code_tv);
        areaCodeTv.setText(areaCode);
        divider = view.findViewById(LoginResources.IdRes.divider);
        errorTip = view.findViewById(LoginResources.IdRes.tv_error_tip);
        View clearInput = view.findViewById(LoginResources.IdRes.iv_clear_input);
        clearInput.setOnClickListener(this);
        btnGetSms.setOnClickListener(this);
        view.findViewById(LoginResources.IdRes.area_code_container).setOnClickListener(this);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSmsButtonState();
                // The clear icon shows for any non-empty text. When the text is empty it is made
                // INVISIBLE rather than GONE, so its space in the layout is kept.
                if (editable.length() >= 1) {
                    clearInput.setVisibility(View.VISIBLE);
                } else {
                    clearInput.setVisibility(View.INVISIBLE);
                }
                AccountStore.formatMobileInput(editable, etMobile, this);
            }
        };

        applyTextColors();
        applyButtonTint();
        applyPageConfig();
        etMobile.requestFocus();
        // The watcher is added after the initial setup and focus, so only later edits update the
        // button and the clear icon.
        etMobile.addTextChangedListener(watcher);
        KeyboardUtils.showKeyboard(getContext());
        // The carrier type is passed as null for this page.
        MonitorUtils.reportBindMobileNotify(getContext(), enterFrom, "sms_bind", null);
    }

    private String getMobileInput() {
        String mobile;
        if (etMobile != null) {
            // Spaces are removed, so a field showing "138 0013 8000" gives "13800138000"; a
            // missing field gives "".
            mobile = etMobile.getText().toString().replace(" ", "");
        } else {
            mobile = "";
        }
        return mobile;
    }

    private void updateSmsButtonState() {
        String mobile = getMobileInput();
        // An empty input disables the button without any validation.
        if (mobile.isEmpty()) {
            btnGetSms.setEnabled(false);
            return;
        }
        // Area code and digits are joined with no separator, so "+86" and "13800138000" give
        // "+8613800138000". The whole string is validated, which means changing the area code can
        // change the result.
        String phoneNumber = areaCode + mobile;
        boolean isValidNumber = AccountStore.isValidPhoneNumber((CharSequence) phoneNumber);
        btnGetSms.setEnabled(isValidNumber);
    }

    private void applyTextColors() {
        LoginPageTheme theme = getPageTheme();
        if (theme == null) {
            return;
        }
        areaCodeTv.setTextColor(theme.getPrimaryTextColor());
        etMobile.setTextColor(theme.getPrimaryTextColor());
        etMobile.setHintTextColor(theme.getHintTextColor());
        divider.setBackgroundColor(theme.getDividerColor());
        tintDrawable(btnGetSms.getBackground(), theme.getButtonColor());
        errorTip.setTextColor(theme.getErrorTextColor());
    }

    private void applyButtonTint() {
        AccountStore.applyButtonStyle(this.btnGetSms, btnGetSms.getBackground(), getButtonConfig());
    }


    private void applyPageConfig() {
        if (getBindPage() == null) {
            return;
        }
        String title = getTitleText();
        JSONObject pageConfig = getPageConfig(51);
        if (pageConfig != null) {
            String configTile = pageConfig.optString("pageTitle");
            if (!TextUtils.isEmpty(configTile)) {
                title = configTile;
            }
            String buttonText = pageConfig.optString("bindMobileButtonText");
            if (TextUtils.isEmpty(buttonText)) {
                buttonText = getString(LoginResources.StringRes.account_x_get_sms_code);
            }
            btnGetSms.setText(buttonText);

        }
        tipsView.setText(title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 100 that carries data is used; an empty code keeps
        // the current one.
        if (resultCode == Activity.RESULT_OK && requestCode == 100 && data != null) {
            String areaCode = data.getStringExtra("area_code");
            if (!TextUtils.isEmpty(areaCode)) {
                this.areaCode = areaCode;
                SharedPrefsStore.getInstance().putString2("cache_key_mobile_area_code", this.areaCode);
                areaCodeTv.setText(this.areaCode);
                // Validity depends on the area code, so the button state is recomputed for the
                // unchanged input.
                updateSmsButtonState();
            }
        }
    }

    @Override
    public void onClick(View v) {
        clickListener.onClick(v);
    }

    private void openAreaCodePicker() {
        // Returns early when the fragment has no context, as when it is detached.
        if (getContext() == null) {
            return;
        }
        KeyboardUtils.hideKeyboard(getContext());
        Intent intent = new Intent(getContext(), SelectAreaCodeActivity.class);
        // The extra tells the picker it was opened from the bind flow. Request code 100 is the one
        // onActivityResult checks.
        intent.putExtra("start_area_code_from", "from_bind");
        startActivityForResult(intent, 100);
    }



    @Override
    public void onPhoneAuthorized() {
        // Clearing the field runs the watcher, which leaves the send button disabled.
        etMobile.setText("");
    }

    @Override
    public void onCodeSent() {
        errorTip.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showErrorTip(String errorInfo) {
        // A null or empty message hides the error line instead of showing a blank one.
        if (!TextUtils.isEmpty(errorInfo)) {
            errorTip.setVisibility(View.VISIBLE);
            errorTip.setText(errorInfo);
        } else {
            errorTip.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public boolean isPageVisible() {
        // Returns the bind-login flag read in onCreate, so it is true only when the arguments set
        // is_bind_Login.
        return isBindLogin;
    }
}
