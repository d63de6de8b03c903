/*
 * Base for the bind-mobile pages. onCreate reads the bind-login flag from the fragment arguments.
 * onViewCreated picks the logo, fills the tips view with the default bind tip and colors it from
 * the page theme. The page entity comes from passBackInfo and is treated as a BindPageEntity, from
 * which subclasses take their title and a JSON config looked up by an integer page type.
 */
package com.bytedance.account.sdk.login.ui.bind.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bytedance.account.sdk.login.AccountSdkConfig;
import com.bytedance.account.sdk.login.LoginResources;
import com.bytedance.account.sdk.login.entity.LoginPageTheme;
import com.bytedance.account.sdk.login.entity.page.BindPageEntity;
import com.bytedance.account.sdk.login.entity.page.PageEntity;
import com.bytedance.account.sdk.login.thirdparty.AccountStore;
import com.bytedance.account.sdk.login.ui.base.BaseBusinessFragment;
import com.bytedance.account.sdk.login.ui.bind.contract.BindPresenter;
import com.bytedance.account.sdk.login.ui.bind.contract.BindView;

import java.util.Map;

import org.json.JSONObject;

abstract class BaseBindFragment<P extends BindPresenter> extends BaseBusinessFragment<P> implements BindView {
    protected TextView tipsView;
    protected boolean isBindLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present here. Bundle.getBoolean gives false when the key is absent,
        // and the flag later decides the logo and the SMS page's isPageVisible.
        isBindLogin = getArguments().getBoolean("is_bind_Login");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 根据页面状态选择logo
        if (logoImageView != null) {
            // The secondary logo is used only when the host is past its first page and this is not
            // a bind-login flow; every other case gets the main logo.
            if (!getPageHost().isFirstPage() && !isBindLogin) {
                logoImageView.setImageDrawable(AccountStore.getSecondaryLogoDrawable(getContext(), getPageEntity()));
            } else {
                logoImageView.setImageDrawable(AccountStore.getLogoDrawable(getContext(), getPageEntity()));
            }
        }
        tipsView = view.findViewById(LoginResources.IdRes.tv_main_tips);
        tipsView.setText(getResources().getString(LoginResources.StringRes.account_x_bind_mobile_tip));
        applyTipsColor();
    }


    private void applyTipsColor() {

        LoginPageTheme theme = getPageTheme();
        // Without a theme the tips view keeps the color from its layout.
        if (theme == null) {
            return;
        }
        if (tipsView != null) {
            tipsView.setTextColor(theme.getPrimaryTextColor());
        }
    }

    @Override
    protected PageEntity getPageEntity() {
        if (passBackInfo == null) {
            return null;
        }
        return passBackInfo.getPageEntity();
    }

    protected String getTitleText() {
        // Assumes a non-null bind page, so callers check getBindPage() first, as both subclasses
        // do. In secure mode an empty title is returned as is instead of falling back to the
        // default tip.
        String title = getBindPage().getTitle();
        if (TextUtils.isEmpty(title) && !AccountSdkConfig.getInstance().isSecure()) {
            title = getString(LoginResources.StringRes.account_x_bind_mobile_tip);
        }
        return title;
    }
    protected BindPageEntity getBindPage() {
        // The cast throws ClassCastException if the page entity is of any other type; a null
        // entity passes through as null.
        return (BindPageEntity) getPageEntity();
    }


    protected JSONObject getPageConfig(int loginType) {
        JSONObject pageConfig = null;
        BindPageEntity bindPage = getBindPage();
        if (bindPage != null) {
            Map<Integer, JSONObject> pageConfigList = bindPage.getPageConfigs();
            if (pageConfigList != null) {
                // Null when the page, its config map or the entry for this type is missing; the
                // subclasses ask for types 50 and 51.
                pageConfig = pageConfigList.get(loginType);
            }
        }
        return pageConfig;
    }




}
