// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): a login page: its title, tip, logo, agreement
// line and loading state, the page settings (this app sets none) and the page navigator of the
// login activity.
package com.bytedance.account.sdk.login.ui.base;

import android.app.ProgressDialog;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.account.sdk.login.LoginResources;
import com.bytedance.account.sdk.login.entity.LoginPageTheme;
import com.bytedance.account.sdk.login.entity.page.LoginPage;
import com.bytedance.account.sdk.login.entity.page.LoginPageContent;
import com.bytedance.account.sdk.login.entity.page.PageEntity;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

public abstract class BaseBusinessFragment<P extends BaseContract2.Presenter> extends BasePresenterFragment<P>
        implements BaseContract.View2 {
    protected final PageEntity pageConfig = new PageEntity();
    protected LoginPage passBackInfo;
    protected TextView titleView;
    protected TextView tipView;
    protected ImageView logoImageView;
    protected ProtocolView protocolView;
    protected View clearInput;
    private ProgressDialog loading;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(LoginResources.IdRes.tv_title);
        tipView = view.findViewById(LoginResources.IdRes.tv_page_tip);
        logoImageView = view.findViewById(LoginResources.IdRes.iv_logo);
        clearInput = view.findViewById(LoginResources.IdRes.iv_clear_input);
        CheckBox agreement = view.findViewById(LoginResources.IdRes.cb_protocol);
        protocolView = new ProtocolView(agreement);
        if (agreement != null) protocolView.setProtocolText(buildProtocolSpan(getProtocolText(), getProtocolLinks()));
        onPageShown();
    }

    /** A page calls this once it shows. */
    public void onPageShown() {
    }

    protected PageEntity getPageEntity() {
        return pageConfig;
    }

    protected LoginPage getLoginPage() {
        return passBackInfo;
    }

    protected LoginPageTheme getPageTheme() {
        LoginPage page = getLoginPage();
        return page == null ? null : page.getTheme();
    }

    protected LoginPageContent getPageContent() {
        LoginPage page = getLoginPage();
        return page == null ? null : page.getContent();
    }

    protected JSONObject getPageParams(int page) {
        return null;
    }

    protected String getDefaultTitle() {
        return getString(LoginResources.StringRes.account_x_login);
    }

    protected String getDefaultAreaCode() {
        return "+86";
    }

    protected int getButtonTextColor() {
        return 0;
    }

    protected int getButtonConfig() {
        return getButtonTextColor();
    }

    protected void setButtonBackground(Drawable background, int color) {
        tintDrawable(background, color);
    }

    protected void tintDrawable(Drawable drawable, int color) {
        if (drawable != null && color != 0) drawable.setTintList(ColorStateList.valueOf(color));
    }

    /** The whole agreement sentence, as the carrier's page builds it, naming the host app's terms. */
    public String getProtocolText() {
        return getString(LoginResources.StringRes.account_x_protocol_prefix_text)
                + getString(LoginResources.StringRes.account_x_mobile_one_login_protocol_and_privacy_policy,
                        requireContext().getApplicationInfo().loadLabel(requireContext().getPackageManager()));
    }

    protected Map<String, String> getProtocolLinks() {
        return Collections.emptyMap();
    }

    protected CharSequence buildProtocolSpan(String text, Map<String, String> links) {
        return new SpannableString(text == null ? "" : text);
    }

    protected String getCheckProtocolTip() {
        return getString(LoginResources.StringRes.account_x_check_protocol_tip);
    }

    /** Whether the user ticked the agreement; if not, says so. */
    protected boolean checkProtocol() {
        if (protocolView.isChecked()) return true;
        showToast(getCheckProtocolTip());
        return false;
    }

    public boolean isAgreementChecked() {
        return checkProtocol();
    }

    public boolean isBusy() {
        return loading != null && loading.isShowing();
    }

    @Override
    public void showLoading() {
        showLoadingWithText(null);
    }

    @Override
    public void showLoadingWithText(String text) {
        if (getActivity() == null) return;
        if (loading == null) loading = new ProgressDialog(getActivity());
        loading.setMessage(text);
        loading.show();
    }

    @Override
    public void dismissLoading() {
        if (loading != null) loading.dismiss();
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showToast(String message) {
        if (!TextUtils.isEmpty(message) && getContext() != null) Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(String message) {
        showErrorTip(message);
    }

    @Override
    public void showErrorTip(String message) {
        showToast(message);
    }

    @Override
    public void showTip(String message) {
        showToast(message);
    }

    @Override
    public PageNavigator getNavigator() {
        return (PageNavigator) requireActivity();
    }

    public PageNavigator getLoginNavigator() {
        return getNavigator();
    }

    public PageNavigator getPageHost() {
        return getNavigator();
    }

    @Override
    public void onDestroyView() {
        dismissLoading();
        super.onDestroyView();
    }

    /** The agreement line under a page's button. */
    public static class ProtocolView {
        private final CheckBox box;

        ProtocolView(CheckBox box) {
            this.box = box;
        }

        public void setProtocolText(CharSequence text) {
            if (box != null) box.setText(text);
        }

        public boolean isChecked() {
            return box == null || box.isChecked();
        }
    }
}
