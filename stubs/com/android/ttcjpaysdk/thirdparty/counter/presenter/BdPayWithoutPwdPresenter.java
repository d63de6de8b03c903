// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): turns password-free pay on through the
// model and tells the guide page how it went, while the page is attached.
package com.android.ttcjpaysdk.thirdparty.counter.presenter;

import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel;
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback;
import com.android.ttcjpaysdk.base.network.ICJPayRequest;
import com.android.ttcjpaysdk.thirdparty.counter.BdPayCounterContract;
import com.android.ttcjpaysdk.thirdparty.counter.model.BdPayCounterModel;
import com.android.ttcjpaysdk.thirdparty.data.CJPayWithoutPwdResponse;

import org.json.JSONObject;

public class BdPayWithoutPwdPresenter {
    private BdPayCounterModel model;
    private BdPayCounterContract.ResultPasswordFreeView view;
    private ICJPayRequest request;

    public void attachView(MvpModel model, BdPayCounterContract.ResultPasswordFreeView view) {
        this.model = model instanceof BdPayCounterModel ? (BdPayCounterModel) model : new BdPayCounterModel();
        this.view = view;
    }

    public void detachView() {
        if (request != null) request.cancel();
        request = null;
        view = null;
    }

    public void openPayWithoutPwd() {
        if (model == null) return;
        request = model.openPayWithoutPwd(new JSONObject(), new ICJPayNetWorkCallback<CJPayWithoutPwdResponse>() {
            @Override
            public void onSuccess(CJPayWithoutPwdResponse result) {
                if (view != null) view.onPasswordFreeSuccess(result);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (view != null) view.onPasswordFreeFail(errorCode, errorMessage);
            }
        });
    }
}
