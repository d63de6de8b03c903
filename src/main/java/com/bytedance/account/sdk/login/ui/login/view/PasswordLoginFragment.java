/*
 * Drives the password login page, where the user types an account (phone, email or either,
 * depending on loginMode) and a password. The login button is enabled only when the account passes
 * that mode's check and the password is non-empty. onCreate settles loginMode and mobileLoginApi,
 * and onViewCreated then shapes the account field for that mode, attaches the watchers and clicks,
 * and applies theme colors and page text. Every click goes through one SafeClickListener, which
 * sends both the login and the forgot-password actions to the presenter with the account string
 * built by getAccount.
 */
package com.bytedance.account.sdk.login.ui.login.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.account.sdk.login.LoginResources;
import com.bytedance.account.sdk.login.entity.LoginConfig;
import com.bytedance.account.sdk.login.entity.LoginPageTheme;
import com.bytedance.account.sdk.login.entity.page.LoginPageContent;
import com.bytedance.account.sdk.login.thirdparty.AccountStore;
import com.bytedance.account.sdk.login.thirdparty.KeyboardUtils;
import com.bytedance.account.sdk.login.thirdparty.MonitorUtils;
import com.bytedance.account.sdk.login.thirdparty.SafeClickListener;
import com.bytedance.account.sdk.login.thirdparty.SharedPrefsStore;
import com.bytedance.account.sdk.login.ui.SelectAreaCodeActivity;
import com.bytedance.account.sdk.login.ui.base.BaseContract2;
import com.bytedance.account.sdk.login.ui.login.contract.CodeLoginContract;
import com.bytedance.account.sdk.login.ui.login.presenter.PasswordLoginPresenter;

import org.json.JSONObject;

/**
 * 密码登录
 */
public class PasswordLoginFragment extends BaseLoginFragment implements View.OnClickListener, CodeLoginContract.View2 {
    /**
     * Passed unchanged as the third argument of verifyCode. It stays 0 unless the page params
     * carry a mobileLoginApi key.
     */
    private int mobileLoginApi;

    private TextView areaCodeView;//区号
    private EditText accountEditText;//手机号、邮箱編輯區
    private View clearAccountView;//清除账号
    private EditText passwordEditText;//密码
    private View clearPasswordView;//清除密码入口
    private View passwordGlanceView;//明文显示密码入口
    private Button loginButton;
    private TextView forgetPasswordView;
    private TextView errorTipView;
    private View divider;
    private View divider2;
    private JSONObject loginParams;
    /**
     * Read from shared preferences in phone-only mode, or set by the picker result. getAccount
     * prepends it only when loginMode is 0.
     */
    private String areaCode;//已选区号

    private int loginMode = 2;//0: 仅手机号, 1: 仅邮箱, 2: 手机号或邮箱

    /**
     * Subclasses can swap the presenter by overriding createPasswordPresenter. The click handler
     * casts getPresenter() to CodeLoginContract.Presenter.
     */
    @Override
    protected BaseContract2.Presenter createPresenter() {
        return createPasswordPresenter();
    }

    protected CodeLoginContract.Presenter createPasswordPresenter() {
        return new PasswordLoginPresenter(getContext());
    }

    @Override
    protected int getLayoutId() {
        return LoginResources.LayoutRes.account_x_fragment_password_login;
    }

    @Override
    public boolean isAgreementChecked() {
        return super.isAgreementChecked();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A loginMode key in page params 5 takes precedence. Otherwise the session's LoginConfig
        // decides, and if neither is available the field keeps its default of 2. A non-numeric
        // loginMode value also falls back to 2 through optInt.
        loginParams = getPageParams(5);
        if (loginParams == null || !loginParams.has("loginMode")) {
            if (loginSession != null) {
                LoginConfig loginConfig = loginSession.getLoginConfig();
                if (loginConfig != null) {
                    loginMode = loginConfig.getLoginMode();
                }
            }
        } else {
            loginMode = loginParams.optInt("loginMode", 2);
        }
        if (loginParams != null && loginParams.has("mobileLoginApi")) {
            mobileLoginApi = loginParams.optInt("mobileLoginApi", 0);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView.setText(getString(LoginResources.StringRes.account_x_password_login));
        View areaCodeContainer = view.findViewById(LoginResources.IdRes.area_code_container);
        areaCodeView = view.findViewById(LoginResources.IdRes.area_code_tv);
        areaCodeContainer.setOnClickListener(this);
        accountEditText = view.findViewById(LoginResources.IdRes.et_account);
        passwordEditText = view.findViewById(LoginResources.IdRes.et_password);
        divider = view.findViewById(LoginResources.IdRes.divider);
        divider2 = view.findViewById(LoginResources.IdRes.divider2);
        // Only mode 0 shows the area code picker and restricts input to digits, at most 13
        // characters. The stored code fills the label, or getDefaultAreaCode when nothing is
        // stored yet. A loginMode outside 0–2 leaves the layout's defaults in place.
        if (loginMode == 0) {
            areaCodeContainer.setVisibility(View.VISIBLE);
            areaCodeContainer.setOnClickListener(this);
            accountEditText.setHint(getString(LoginResources.StringRes.account_x_mobile_num));
            areaCode = SharedPrefsStore.getInstance().getString2("cache_key_mobile_area_code", getDefaultAreaCode());
            areaCodeView.setText(areaCode);
            accountEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            accountEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        } else if (loginMode == 1) {
            areaCodeContainer.setVisibility(View.GONE);
            accountEditText.setHint(getString(LoginResources.StringRes.account_x_email_box));
            accountEditText.setPadding(0, 0, 0, 0);
            accountEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (loginMode == 2) {
            areaCodeContainer.setVisibility(View.GONE);
            accountEditText.setHint(getString(LoginResources.StringRes.account_x_mobile_or_email));
            accountEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            accountEditText.setPadding(0, 0, 0, 0);
        }

        clearAccountView = view.findViewById(LoginResources.IdRes.iv_clear_account);
        clearPasswordView = view.findViewById(LoginResources.IdRes.iv_clear_password);
        clearAccountView.setOnClickListener(this);
        clearPasswordView.setOnClickListener(this);
        passwordGlanceView = view.findViewById(LoginResources.IdRes.iv_password_glance);
        passwordGlanceView.setOnClickListener(this);
        forgetPasswordView = view.findViewById(LoginResources.IdRes.tv_forget_password);
        forgetPasswordView.setOnClickListener(this);
        loginButton = view.findViewById(LoginResources.IdRes.btn_password_login);
        loginButton.setOnClickListener(this);
        errorTipView = view.findViewById(LoginResources.IdRes.tv_error_tip);

        TextWatcher accountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mode 0 hands formatting to AccountStore.formatPhoneNumber along with this
                // watcher. In mode 2, text starting with "+86" is cut to 14 characters (the prefix
                // plus 11 digits) and any other "+" text is cut to 16. For example,
                // "+86138000000001" (15 chars) keeps its first 14 and the cursor moves to the end.
                // setText fires this watcher again, but the shorter text no longer exceeds the
                // limit, so it does not repeat.
                if (loginMode == 0) {
                    AccountStore.formatPhoneNumber(s, accountEditText, this);
                } else if (loginMode == 2) {
                    if (s.toString().startsWith("+86") && s.length() > 14) {
                        accountEditText.setText(s.subSequence(0, 14));
                        accountEditText.setSelection(14);
                    } else if (s.toString().startsWith("+") && s.length() > 16) {
                        accountEditText.setText(s.subSequence(0, 16));
                        accountEditText.setSelection(16);
                    }
                }
                // Runs on every edit so the button tracks both fields. The clear icon is made
                // invisible while the field is empty.
                updateLoginButtonState();
                clearAccountView.setVisibility(s.length() < 1 ? View.INVISIBLE : View.VISIBLE);
            }
        };
        TextWatcher passwordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButtonState();
                clearPasswordView.setVisibility(s.length() < 1 ? View.INVISIBLE : View.VISIBLE);
            }
        };
        accountEditText.addTextChangedListener(accountWatcher);
        passwordEditText.addTextChangedListener(passwordWatcher);
        accountEditText.requestFocus();
        updateColors();
        updateLoginButtonBackground();
        updatePageText();
        KeyboardUtils.showKeyboard(getContext());
        MonitorUtils.reportLoginNotify("password", null);
    }

    private void updateColors() {
        LoginPageTheme pageTheme = getPageTheme();
        // Without a theme, the colors from the layout stay as they are.
        if (pageTheme == null) {
            return;
        }

        areaCodeView.setTextColor(pageTheme.getTextColor());
        accountEditText.setTextColor(pageTheme.getTextColor());
        passwordEditText.setTextColor(pageTheme.getTextColor());

        accountEditText.setHintTextColor(pageTheme.getHintColor());
        passwordEditText.setHintTextColor(pageTheme.getHintColor());

        divider.setBackgroundColor(pageTheme.getDividerColor());
        divider2.setBackgroundColor(pageTheme.getDividerColor());

        errorTipView.setTextColor(pageTheme.getErrorColor());
        forgetPasswordView.setTextColor(pageTheme.getLinkColor());

        setButtonBackground(loginButton.getBackground(), pageTheme.getPrimaryColor());
    }

    private void updateLoginButtonBackground() {
        AccountStore.applyButtonStyle(loginButton, loginButton.getBackground(), getButtonTextColor());
    }

    /**
     * Non-empty page param values override the default title, tip and button text.
     */
    private void updatePageText() {
        LoginPageContent pageContent = getPageContent();
        if (pageContent == null) {
            return;
        }
        String pageTitle = getDefaultTitle();
        String pageTip = pageContent.getPageTip();
        // The default label depends on whether the protocol box starts checked. A non-empty
        // loginButtonText in the params replaces it.
        String defaultText = pageContent.isProtocolChecked()
                ? getString(LoginResources.StringRes.account_x_login)
                : getString(LoginResources.StringRes.account_x_login_with_protocol);
        JSONObject params = getPageParams(5);
        if (loginParams != null) {
            String pageTitleFromParams = params.optString("pageTitle");
            if (!TextUtils.isEmpty(pageTitleFromParams)) {
                pageTitle = pageTitleFromParams;
            }
            String pageTipFromParams = params.optString("pageTip");
            if (!TextUtils.isEmpty(pageTipFromParams)) {
                pageTip = pageTipFromParams;
            }

            String buttonTextFromParams = loginParams.optString("loginButtonText");
            loginButton.setText(!TextUtils.isEmpty(buttonTextFromParams) ? buttonTextFromParams : defaultText);
        } else {
            loginButton.setText(defaultText);
        }
        titleView.setText(pageTitle);
        // The tip view is only ever made visible here. With an empty tip it keeps whatever
        // visibility the layout gave it.
        if (!TextUtils.isEmpty(pageTip)) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(pageTip);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 matches openAreaCodePicker. A cancelled pick or an empty area_code extra
        // leaves the current code untouched. The new code is stored under the same preference key
        // read in onViewCreated, and the button state is rechecked because getAccount now yields a
        // different string for the mobile check.
        if (resultCode == Activity.RESULT_OK && requestCode == 100 && data != null) {
            String areaCodeResult = data.getStringExtra("area_code");
            if (!TextUtils.isEmpty(areaCodeResult)) {
                areaCode = areaCodeResult;
                SharedPrefsStore.getInstance().putString2("cache_key_mobile_area_code", areaCode);
                areaCodeView.setText(areaCode);
                updateLoginButtonState();
            }
        }
    }

    private final SafeClickListener clickHandler = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            // Dispatches on view id. The forgot-password link and the login button both pass
            // getAccount(), so in mode 0 the presenter receives the area code followed by the
            // digits.
            int id = v.getId();
            if (id == LoginResources.IdRes.area_code_container) {
                openAreaCodePicker();
            } else if (id == LoginResources.IdRes.iv_clear_account) {
                accountEditText.setText("");
            } else if (id == LoginResources.IdRes.iv_clear_password) {
                passwordEditText.setText("");
            } else if (id == LoginResources.IdRes.tv_forget_password) {
                ((CodeLoginContract.Presenter) getPresenter()).requestCode(getAccount());
            } else if (id == LoginResources.IdRes.btn_password_login) {
                // The previous error tip is hidden before a new attempt. If the agreement is not
                // checked, nothing is sent to the presenter.
                KeyboardUtils.hideKeyboard(getContext());
                errorTipView.setVisibility(View.INVISIBLE);
                if (isAgreementChecked()) {
                    ((CodeLoginContract.Presenter) getPresenter()).verifyCode(getAccount(), getPassword(), mobileLoginApi);
                }
            } else if (id == LoginResources.IdRes.iv_password_glance) {
                // A selected glance view means the password is currently shown as plain text. So a
                // selected view switches back to the password variation, and an unselected one
                // switches to plain text. The cursor is then placed back at the end of the text
                // and the selected state is flipped to match.
                boolean isGlance = passwordGlanceView.isSelected();
                int selectionEnd = passwordEditText.getText().length();
                if (isGlance) {
                    //密文显示
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    //明文显示
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                passwordEditText.setSelection(selectionEnd);
                passwordGlanceView.setSelected(!isGlance);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Every view registered with this fragment as its listener is routed through the single
        // clickHandler.
        clickHandler.onClick(v);
    }

    private void openAreaCodePicker() {
        // Nothing opens without a context. The keyboard is hidden first, and the extra tells the
        // picker it was started from login. Request code 100 is what onActivityResult checks for.
        if (getContext() != null) {
            KeyboardUtils.hideKeyboard(getContext());
            Intent intent = new Intent(getContext(), SelectAreaCodeActivity.class);
            intent.putExtra("start_area_code_from", "from_login");
            startActivityForResult(intent, 100);
        }
    }

    private void updateLoginButtonState() {
        // Both checks read the fields directly, so this can run any time after onViewCreated.
        loginButton.setEnabled(isAccountValid() && isPasswordFilled());
    }

    private boolean isAccountValid() {
        String account = getAccount();
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        // An empty account is invalid in every mode. A loginMode outside 0–2 rejects every
        // account, which keeps the button disabled. Mode 2 accepts anything that passes either
        // check.
        if (this.loginMode == 0) {
            return AccountStore.isValidMobile((CharSequence) account);
        } else if (this.loginMode == 1) {
            return AccountStore.isValidEmail(account);
        } else if (this.loginMode == 2) {
            return AccountStore.isValidMobile((CharSequence) account) || AccountStore.isValidEmail(account);
        }
        return false;
    }

    private boolean isPasswordFilled() {
        return !TextUtils.isEmpty(getPassword());
    }

    private String getAccount() {
        // Returns "" before the view exists. All spaces are stripped, so "138 0000 0000" becomes
        // "13800000000"; in mode 0 with area code "+86" that gives "+8613800000000". An empty
        // field returns "" without the prefix, so the emptiness check in isAccountValid still
        // holds.
        if (null == accountEditText) {
            return "";
        }
        String account = accountEditText.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(account)) {
            return "";
        }
        return (loginMode == 0) ? areaCode + account : account;
    }

    /**
     * Returns the password as typed, spaces included.
     */
    private String getPassword() {
        if (null != passwordEditText) {
            return passwordEditText.getText().toString();
        }
        return "";
    }

    @Override
    public void showErrorTip(String message) {
        // A null or empty message hides the tip. INVISIBLE keeps its space, so the layout does not
        // shift.
        if (TextUtils.isEmpty(message)) {
            errorTipView.setVisibility(View.INVISIBLE);
        } else {
            errorTipView.setVisibility(View.VISIBLE);
            errorTipView.setText(message);
        }
    }

    @Override
    public void onPageShown() {
        // Uses the same "password" tag as the notify report sent from onViewCreated.
        MonitorUtils.reportLoginExit("password");
    }
}
