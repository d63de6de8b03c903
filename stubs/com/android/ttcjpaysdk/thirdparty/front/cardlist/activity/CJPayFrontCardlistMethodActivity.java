// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the page that picks the card of a
// balance top-up or withdrawal from the pre-trade answer. Paying with a card needs the payment
// verification, which is not in this build, so picking one says it is not available.
package com.android.ttcjpaysdk.thirdparty.front.cardlist.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseActivity;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard;
import com.android.ttcjpaysdk.thirdparty.front.cardlist.R;
import com.android.ttcjpaysdk.thirdparty.front.cardlist.data.CJPayFrontCardlistResponseBean;

import java.util.ArrayList;
import java.util.List;

public class CJPayFrontCardlistMethodActivity extends CJPayBaseActivity {
    /** The answer the page lists, set by whoever opens it. */
    public static CJPayFrontCardlistResponseBean payPreTradeResponseBean;

    @Override
    public int getLayout() {
        return R.layout.cj_pay_activity_front_cardlist_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.cj_pay_middle_title)).setText(getString(R.string.cj_pay_front_cardlist_title,
                getIntent().getStringExtra("cj_pay_param_front_recharge_money")));
        findViewById(R.id.cj_pay_back_view).setOnClickListener(v -> finish());
        List<String> names = new ArrayList<>();
        if (payPreTradeResponseBean != null) {
            for (CJPayCard card : payPreTradeResponseBean.paytype_info.quick_pay.cards) names.add(card.bank_name + " " + card.card_type_name);
        }
        ListView list = findViewById(R.id.cj_pay_front_cardlist_view);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> CJPayBasicUtils.displayToast(this, R.string.cj_pay_unavailable));
    }
}
