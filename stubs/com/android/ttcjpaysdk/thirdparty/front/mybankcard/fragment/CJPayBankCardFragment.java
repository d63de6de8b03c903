// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the my-bank-cards page. It asks the pay
// server for the user's cards and lists them, or says why it can't.
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.R;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity.CJPayMyBankCardBaseActivity;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.data.CJPayMyBankCardResponseBean;

public class CJPayBankCardFragment extends CJPayBaseFragment {
    private TextView titleView;
    private TextView cardsView;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.cj_pay_fragment_bank_card_layout;
    }

    @Override
    protected void bindViews(View contentView) {
        titleView = contentView.findViewById(R.id.cj_pay_middle_title);
        cardsView = contentView.findViewById(R.id.cj_pay_bank_card_list_text);
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        titleView.setText(R.string.cj_pay_my_bank_card);
    }

    @Override
    protected void initActions(View contentView) {
        contentView.findViewById(R.id.cj_pay_back_view).setOnClickListener(v -> {
            if (getActivity() != null) getActivity().onBackPressed();
        });
    }

    @Override
    protected void initData() {
        bindData(true, false);
    }

    @Override
    public void inOrOutWithAnimation(boolean isAnimated, boolean isShow) {
    }

    public void bindData(boolean showLoading, boolean fromRefresh) {
        if (showLoading) cardsView.setText(R.string.cj_pay_loading);
        String method = "bytepay.member_product.query_my_bankcard_list";
        String url = CJPayParamsUtils.getHttpUrl(method, CJPayParamsUtils.HostAPI.BDPAY);
        CJPayNetworkManager.postForm(url, CJPayParamsUtils.getHttpData(method, "{}", null, null),
                CJPayParamsUtils.getNetHeaderData(url, method, null), new ICJPayNetWorkCallback<CJPayMyBankCardResponseBean>() {
                    @Override
                    public void onSuccess(CJPayMyBankCardResponseBean result) {
                        if (!isAdded()) return;
                        CJPayMyBankCardBaseActivity.mMyBankCardResponseBean = result;
                        StringBuilder cards = new StringBuilder();
                        for (CJPayCard card : result.card_list) cards.append(card.bank_name).append(' ').append(card.card_type_name).append('\n');
                        if (cards.length() == 0) cardsView.setText(R.string.cj_pay_no_bank_card);
                        else cardsView.setText(cards.toString().trim());
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        if (isAdded()) cardsView.setText(getString(R.string.cj_pay_bank_card_unavailable, errorMessage));
                    }
                });
    }
}
