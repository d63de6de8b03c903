// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the integrated cashier's confirm page, as its
// host drives it. The host is not in this build.
package com.android.ttcjpaysdk.integrated.counter.wrapper;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.ttcjpaysdk.base.framework.BaseWrapper;
import com.android.ttcjpaysdk.integrated.counter.adapter.CJPayConfirmAdapter;
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData;
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean;
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseConfirmWrapper extends BaseWrapper {
    public CounterResponseBean checkoutResponseBean;
    /** The page's chosen method. */
    public PaymentMethodInfo paymentMethodInfo;
    /** The page was closed by its top-left button. */
    public boolean leftCloseClicked;
    public OnDyPayConfirmWrapperListener onDyPayConfirmWrapperListener;

    public BaseConfirmWrapper(View contentView) {
        super(contentView);
    }

    public interface OnDyPayConfirmWrapperListener {
        void onPayConfirmClick();
    }

    public abstract int getResId();

    public abstract void initActions();

    public abstract void bindData(CounterResponseBean checkoutResponseBean);

    public abstract void onTimeChange(String time);

    public abstract void showLoading(boolean show);

    public abstract void showConfirmLoading(boolean enable);

    public abstract void setBackVisible(boolean enable);

    public abstract void scrollToPos(PaymentMethodInfo info);

    public abstract void hideLoading();

    public abstract PaymentMethodInfo getBytePayCardInfo(String bankCardId);

    public abstract void setPayConfirmViewEnabled(boolean enable);

    public abstract RecyclerView getRecyclerView();

    public abstract void refreshFloatingBanner(String paymentMethods);

    public abstract void setTitle(String text);

    public abstract void setTitleData();

    public abstract void updateData();

    public abstract void executeAdjustOnScreenChanged(Configuration newConfig);

    public abstract void updatePayConfirmContent(boolean enable);

    public abstract boolean isDyPaySelected();

    public abstract boolean isPayConfirmEnable(List<PaymentMethodInfo> paymentMethods);

    protected abstract void initDefaultSelectMethodInfo(ArrayList<PaymentMethodInfo> paymentMethods, ShareData shareData);

    public abstract ArrayList<PaymentMethodInfo> getConfirmPayList(CounterResponseBean checkoutResponseBean);

    public abstract ArrayList<PaymentMethodInfo> getBindSelectMethodInfoList(Context context, CounterResponseBean checkoutResponseBean,
            ShareData shareData, ArrayList<PaymentMethodInfo> lastSubPayList);

    public abstract void refreshSelect(ArrayList<PaymentMethodInfo> paymentMethods, PaymentMethodInfo info, CJPayConfirmAdapter adapter);

    public abstract String getFrontBankCode(PaymentMethodInfo methodInfo);
}
