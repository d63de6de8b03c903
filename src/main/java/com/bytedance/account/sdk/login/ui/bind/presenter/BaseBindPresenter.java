/*
 * Shared base for the bind presenters. onCreate loads the account API and the SMS flow config,
 * which subclasses pass to flow and monitoring calls. onDestroy dismisses any dialog a subclass
 * left showing. Subclasses must call super.onCreate before using these fields, and both concrete
 * presenters do so first.
 */
package com.bytedance.account.sdk.login.ui.bind.presenter;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.account.sdk.login.flow.AccountFlowManager;
import com.bytedance.account.sdk.login.flow.core.FlowInfo;
import com.bytedance.account.sdk.login.ui.base.BasePresenter;
import com.bytedance.account.sdk.login.ui.bind.contract.BaseBindContract;
import com.bytedance.account.sdk.login.ui.bind.contract.BindView;
import com.bytedance.account.sdk.login.ui.widget.LoginDialog;
import com.bytedance.sdk.account.api.IBDAccountAPIV3;
import com.bytedance.sdk.account.impl.BDAccountAPIV3Impl;

class BaseBindPresenter<V extends BindView> extends BasePresenter<V> implements BaseBindContract<V> {

    protected IBDAccountAPIV3 accountApi;
    /**
     * Set by subclasses when they show a dialog, so onDestroy can dismiss it.
     */
    protected LoginDialog dialog;
    protected FlowInfo accountConfig;


    public BaseBindPresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedData) {
        super.onCreate(savedData);
        accountApi = BDAccountAPIV3Impl.instance();
        accountConfig = AccountFlowManager.getInstance().getSmsFlow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }
}
