// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): a bank card's page: the card handed in
// as "card_info" (a CJPayCard); unbinding it needs the bind-card service, which this build lacks.
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.R;

public class CJPayBankCardDetailFragment extends CJPayBaseFragment {
    private TextView titleView;
    private TextView cardView;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.cj_pay_fragment_bank_card_layout;
    }

    @Override
    protected void bindViews(View contentView) {
        titleView = contentView.findViewById(R.id.cj_pay_middle_title);
        cardView = contentView.findViewById(R.id.cj_pay_bank_card_list_text);
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        titleView.setText(R.string.cj_pay_bank_card_detail);
    }

    @Override
    protected void initActions(View contentView) {
        contentView.findViewById(R.id.cj_pay_back_view).setOnClickListener(v -> {
            if (getActivity() != null) getActivity().onBackPressed();
        });
    }

    @Override
    protected void initData() {
        Object card = getSerializableParamOrNull("card_info");
        cardView.setText(card instanceof CJPayCard ? ((CJPayCard) card).bank_name + " " + ((CJPayCard) card).card_type_name : "");
    }

    @Override
    public void inOrOutWithAnimation(boolean isAnimated, boolean isShow) {
    }
}
