/*
 * One-key bind page. onViewCreated wires both buttons, applies theme colors, button styles and the
 * page config for type 50, then asks the presenter to authorize the phone. The presenter answers
 * through onPhoneAuthorized, which fills in the number, the carrier line and the protocol text,
 * reveals the content and reports the page. Binding goes through oneKeyBind only after
 * checkProtocol passes; the other button navigates to page 51 instead.
 */
package com.bytedance.account.sdk.login.ui.bind.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.account.sdk.login.LoginResources;
import com.bytedance.account.sdk.login.entity.LoginPageTheme;
import com.bytedance.account.sdk.login.entity.page.BindPageEntity;
import com.bytedance.account.sdk.login.thirdparty.AccountStore;
import com.bytedance.account.sdk.login.thirdparty.MonitorUtils;
import com.bytedance.account.sdk.login.thirdparty.SafeClickListener;
import com.bytedance.account.sdk.login.ui.base.BaseContract2;
import com.bytedance.account.sdk.login.ui.bind.contract.OneKeyBindContract;
import com.bytedance.account.sdk.login.ui.bind.presenter.OneKeyBindPresenter;

import org.json.JSONObject;

/**
 * 一键绑定手机号页
 */
public class MobileOneBindFragment extends BaseBindFragment implements OneKeyBindContract.View2 {
    private TextView tvMobile;
    private TextView tvCertification;
    private View contentRoot;
    private Button btnOtherMobileBind;
    private Button btnOneBind;
    @Override
    protected BaseContract2.Presenter createPresenter() {
        return createOneBindPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    protected OneKeyBindContract.Presenter createOneBindPresenter() {
        return new OneKeyBindPresenter(getContext());
    }

    @Override
    protected int getLayoutId() {
        return LoginResources.LayoutRes.account_x_fragment_mobile_one_bind;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvMobile = view.findViewById(LoginResources.IdRes.tv_mobile);
        tvCertification = view.findViewById(LoginResources.IdRes.tv_certification);
        contentRoot = view.findViewById(LoginResources.IdRes.content_root);

        btnOtherMobileBind = view.findViewById(LoginResources.IdRes.btn_other_mobile_bind);
        btnOtherMobileBind.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("enter_from", "oneclick_bind");
                // enter_from tells the next page where the user came from; 51 is also the config
                // type the SMS bind fragment reads.
                getPageHost().navigateTo(51, bundle);
            }
        });
        btnOneBind = view.findViewById(LoginResources.IdRes.btn_one_bind);
        btnOneBind.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {

                // The protocol check must pass first; otherwise no bind request is sent.
                if (checkProtocol()) {
                    ((OneKeyBindContract.Presenter) getPresenter()).oneKeyBind();
                }
            }
        });


        // These need the views found above. authorizePhone is started last so that
        // onPhoneAuthorized finds every field already bound.
        applyTextColors();
        applyButtonTints();
        applyPageConfig();
        ((OneKeyBindContract.Presenter) getPresenter()).authorizePhone();
    }

    private void applyTextColors() {
        LoginPageTheme theme = getPageTheme();
        if (theme == null) {
            return;
        }
        tvMobile.setTextColor(theme.getPrimaryTextColor());
        tvCertification.setTextColor(theme.getSecondaryTextColor());
        btnOtherMobileBind.setTextColor(theme.getPrimaryTextColor());

        // applyTintButtons runs after this method, so the button config is applied after this
        // theme tint.
        tintDrawable(btnOneBind.getBackground(), theme.getButtonColor());
        Drawable hintDrawable = btnOtherMobileBind.getBackground();

        if (hintDrawable != null && hintDrawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) hintDrawable;
            // Only a GradientDrawable background gets the 0.5dp stroke in the divider color; other
            // drawables keep their look.
            gradientDrawable.setStroke((int) AccountStore.dp2px(getContext(), 0.5f), theme.getDividerColor());
        }
    }

    private void applyButtonTints() {
        AccountStore.applyButtonStyle(this.btnOneBind, btnOneBind.getBackground(), getButtonConfig());
        AccountStore.applyButtonStyle(this.btnOtherMobileBind, btnOtherMobileBind.getBackground(), getButtonConfig());
    }

    private void applyPageConfig() {
        if (getBindPage() == null) {
            return;
        }
        // The title is chosen in this order: config pageTitle, then the bind page title, then the
        // default tip outside secure mode. optString yields "" for missing keys, so absent and
        // empty values both fall back.
        String title = getTitleText();
        JSONObject pageConfig = getPageConfig(50);
        if (pageConfig != null) {
            String configTile = pageConfig.optString("pageTitle");
            if (!TextUtils.isEmpty(configTile)) {
                title = configTile;
            }
            String oneBindButtonText = pageConfig.optString("bindMobileButtonText");
            if (TextUtils.isEmpty(oneBindButtonText)) {
                // Without a config entry for type 50 both buttons keep their layout text; with an
                // entry, an empty text falls back to these strings.
                oneBindButtonText = getString(LoginResources.StringRes.account_x_carrier_one_bind_with_protocol);
            }
            btnOneBind.setText(oneBindButtonText);
            String otherBindButtonText = pageConfig.optString("bindOtherMobileButtonText");
            if (TextUtils.isEmpty(otherBindButtonText)) {
                otherBindButtonText = getString(LoginResources.StringRes.account_x_bind_with_other_mobile);
            }
            btnOtherMobileBind.setText(otherBindButtonText);
        }
        // The tip line is set to the title even when it is null or empty in secure mode, so it can
        // end up blank.
        tipsView.setText(title);
    }

    @Override
    public void onPhoneAuthorized() {
        String phone = ((OneKeyBindContract.Presenter) getPresenter()).getPhone();
        if (!TextUtils.isEmpty(phone)) {
            // The number is regrouped only when it is 11 characters long and contains ****. For
            // example, "138****5678" becomes "138" + " **** " + "5678" = "138 **** 5678". Any
            // other form is shown unchanged, and an empty number leaves the field as it was.
            if (phone.contains("****") && phone.length() == 11) {
                phone = phone.substring(0, 3) + " **** " + phone.substring(7, 11);
                tvMobile.setText(phone);
            } else {
                tvMobile.setText(phone);
            }
        }
        tvCertification.setText(getString(LoginResources.StringRes.account_x_carrier_certify_service,
                ((OneKeyBindContract.Presenter) getPresenter()).getCarrierText()));

        // The protocol text is built here, after authorization, because getProtocolText reads the
        // carrier type and carrier text from the presenter.
        protocolView.setProtocolText(buildProtocolSpan(getProtocolText(), getProtocolLinks()));
        // The content root is made visible only at this point, once the number, the carrier line
        // and the protocol are filled.
        contentRoot.setVisibility(View.VISIBLE);
        MonitorUtils.reportBindMobileNotify(getContext(), null, "oneclick_bind",
                ((OneKeyBindContract.Presenter) getPresenter()).getCarrierType());
    }

    @Override
    public String getProtocolText() {
        String protocol;
        String strFull;
        String strPrefix;
        BindPageEntity bindPage = getBindPage();
        // A custom protocol is a format string with one placeholder for the carrier name. When the
        // carrier type is null or the page has no name for it, the placeholder is filled with "".
        if (bindPage != null && bindPage.hasCustomProtocol()) {
            strFull = bindPage.getProtocolFormat();
            String carrierTypeName;
            if (((OneKeyBindContract.Presenter) getPresenter()).getCarrierType() != null && !TextUtils.isEmpty(
                    carrierTypeName = bindPage.getCarrierName(((OneKeyBindContract.Presenter) getPresenter()).getCarrierType()))) {
                strFull = String.format(strFull, carrierTypeName);
            } else {
                strFull = String.format(strFull, "");
            }
            protocol = strFull;
        } else {
            // Default path: the page's own prefix if it is non-empty, else the built-in prefix,
            // followed by the protocol-and-privacy text formatted with the presenter's carrier
            // text.
            strFull = getString(LoginResources.StringRes.account_x_protocol_prefix_text);
            if (bindPage != null && !TextUtils.isEmpty(bindPage.getProtocolPrefix())) {
                strPrefix = bindPage.getProtocolPrefix();
            } else {
                strPrefix = strFull;
            }
            strFull = strPrefix +
                    getString(LoginResources.StringRes.account_x_mobile_one_login_protocol_and_privacy_policy,
                            ((OneKeyBindContract.Presenter) getPresenter()).getCarrierText());
            protocol = strFull;
        }
        return protocol;
    }

    @Override
    protected String getCheckProtocolTip() {
        return getResources().getString(LoginResources.StringRes.account_x_check_protocol_before_bind);
    }


}
