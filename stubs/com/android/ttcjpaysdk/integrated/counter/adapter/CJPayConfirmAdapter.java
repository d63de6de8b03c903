// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the integrated cashier's list of pay methods
// and the listeners its rows report to. The rows' holders come with the cashier's host, which is not in this build.
package com.android.ttcjpaysdk.integrated.counter.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.android.ttcjpaysdk.base.ui.data.IconTips;
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo;
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class CJPayConfirmAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public final ArrayList<PaymentMethodInfo> adapterData = new ArrayList<>();
    public OnDyPayConfirmAdapterListener onDyPayConfirmAdapterListener;

    /** No card is being added here, so no row waits for it. */
    public static boolean isDyPayAddNewCardLoading() {
        return false;
    }

    /** No card is being bound here, so the banner's button never waits. */
    public static boolean isWxBankCardLoading() {
        return false;
    }

    public void dataChangedNotify(List<PaymentMethodInfo> data) {
        adapterData.clear();
        adapterData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return adapterData.size();
    }

    public interface OnDyPayConfirmAdapterListener {
        void onSelectPaymentMethodInfo(PaymentMethodInfo info);

        void onClickCreditPayVoucherItem(PaymentMethodInfo info);

        void onClickBindCard(PaymentMethodInfo info);

        void onSelectDetail(PaymentMethodInfo info);

        void onClickIconTips(IconTips tips);
    }

    public interface OnConfirmBannerAdapterListener {
        void onClickBannerSubPayList(PaymentMethodInfo info);

        void onClickBanner();

        void onClickBannerWxBankCard(PaymentMethodInfo info);
    }
}
