// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the integrated cashier's pay-method page, as
// its host drives it. The host is not in this build, and no pay server reports a limit or a failed method here.
package com.android.ttcjpaysdk.integrated.counter.wrapper;

import android.view.View;

import com.android.ttcjpaysdk.base.framework.BaseWrapper;
import com.android.ttcjpaysdk.base.ui.data.IconTips;
import com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView;
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean;
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo;

import java.util.ArrayList;

public abstract class BaseMethodWrapper extends BaseWrapper {
    public BaseMethodWrapper(View contentView) {
        super(contentView);
    }

    public abstract int getResId();

    public abstract void initActions();

    public abstract void bindData(CounterResponseBean checkoutResponseBean);

    public abstract void showLoading(boolean show);

    public abstract ExtendRecyclerView getRecyclerView();

    public abstract ArrayList<PaymentMethodInfo> getCardInfoList(CounterResponseBean checkoutResponseBean, PaymentMethodInfo selectCardInfo);

    public abstract void logPageShow(ArrayList<PaymentMethodInfo> cardMethods, IconTips tipsInfo);

    public abstract String getFrontBankCode(PaymentMethodInfo methodInfo);

    public boolean isBanlanceLimit() {
        return false;
    }

    public boolean isIncomePayFailStatus() {
        return false;
    }

    public String getIncomePayNotAvailableTips() {
        return "";
    }

    public boolean isShowInsufficient() {
        return false;
    }
}
