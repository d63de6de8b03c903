/*
 * Shows the checkout counter's "more payment methods" list and reports the user's choice back to
 * the host. Each time the fragment is created or shown again, it rebuilds the rows from the shared
 * checkout response. Usable options come first, then a re-ordered block of insufficient-balance
 * entries, then unavailable cards. The host implements OnFragmentListener: it builds each row
 * model, says which cards are insufficient, and receives the selection. Calling
 * setIsInsufficientStatus switches the fragment into a mode where picking a method or pressing
 * back goes through the host instead of simply popping the page.
 */
package com.android.ttcjpaysdk.thirdparty.counter.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragmentListener;
import com.android.ttcjpaysdk.thirdparty.counter.R;
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayPaymentMethodInfo;
import com.android.ttcjpaysdk.thirdparty.counter.utils.CheckoutReportLogUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard;
import com.android.ttcjpaysdk.thirdparty.data.CJPayPayTypeInfo;

import java.util.ArrayList;
import java.util.List;

public class CJPayMethodFragment extends CJPayBaseFragment {
    private RelativeLayout mRootView;
    private ImageView mBackView;
    private TextView mMiddleTitleView;
    private ListView mListView;
    private LinearLayout mHeaderView;
    private CJPayMethodAdapter mAdapter;
    /**
     * When set to "bankCard", bindPaymentMethod leaves out the balance row; any other value keeps
     * it.
     */
    private String mType = "balanceAndBankCard";
    private ArrayList<CJPayPaymentMethodInfo> mData = new ArrayList<>();
    /**
     * Set to true only by setIsInsufficientStatus and not cleared anywhere in this class; it is
     * read from click and selection callbacks.
     */
    private volatile boolean mIsInsufficientStatus = false;
    private TextView mInsufficientTipView;
    /**
     * Tip text for the insufficient-balance header; bindData applies it only when it is non-empty.
     */
    private String mInsufficientTipStr;

    public interface OnFragmentListener extends CJPayBaseFragmentListener {
        void updateSelectedPaymentMethodInfo(CJPayPaymentMethodInfo paymentMethodInfo);
        void removeMethodFragmentForInsufficient(boolean isInactive);
        /**
         * Returns an index of zero or more for a card whose balance is insufficient and a negative
         * value otherwise; bindPaymentMethod uses that index plus one as a slot in its sort array.
         */
        int isInsufficientCard(String bankCardId);
        CJPayPaymentMethodInfo getSelectedPaymentMethodInfo();
        CJPayPaymentMethodInfo bindPaymentMethodForBalance(CJPayPayTypeInfo cjPayPayTypeInfo, boolean isChecked, boolean isCardAvailable);
        CJPayPaymentMethodInfo bindPaymentMethodForQuickPay(CJPayPayTypeInfo cjPayPayTypeInfo, CJPayCard item, boolean isChecked, boolean isCardAvailable);
        CJPayPaymentMethodInfo bindPaymentMethodForAddSpecificCard(CJPayCard card);
        CJPayPaymentMethodInfo bindPaymentMethodForAddNormalCard();
        /**
         * Sizes the sort array in bindPaymentMethod, together with one extra slot reserved for the
         * balance entry.
         */
        int getInsufficientCardCount();
        void showExitDialog();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.cj_pay_fragment_method_layout;
    }

    @Override
    protected void bindViews(View view) {
        mRootView = (RelativeLayout) view.findViewById(R.id.cj_pay_payment_method_root_view);
        // Kept hidden until inOrOutWithAnimation makes it visible, so the page does not show
        // before its data is bound.
        mRootView.setVisibility(View.GONE);
        mBackView = (ImageView) view.findViewById(R.id.cj_pay_back_view);
        mMiddleTitleView = (TextView) view.findViewById(R.id.cj_pay_middle_title);
        if (CJPayHostInfo.applicationContext != null) {
            mMiddleTitleView.setText(CJPayHostInfo.applicationContext.getResources().getString(R.string.cj_pay_select_more_payment));
        }

        mListView = (ListView) view.findViewById(R.id.cj_pay_payment_method_list_view);
        mAdapter = new CJPayMethodAdapter(mContext, 1);
        mAdapter.setDataListener(new CJPayMethodAdapter.DataListener() {
            @Override
            public void notifyDataSetChanged(List<CJPayPaymentMethodInfo> data) {
                // Replaces mData with the adapter's list and passes each checked entry to the host
                // in list order. A null or empty list leaves mData untouched.
                if (data != null && data.size() > 0) {
                    mData.clear();
                    for (CJPayPaymentMethodInfo dataModel : data) {
                        mData.add(dataModel);
                        if (dataModel.isChecked) {
                            OnFragmentListener onFragmentListener = getFragmentListener(OnFragmentListener.class);
                            if (onFragmentListener != null) {
                                onFragmentListener.updateSelectedPaymentMethodInfo(dataModel);
                            }
                        }
                    }
                }
            }
            @Override
            public void onSelectPaymentMethodDone(CJPayPaymentMethodInfo selectPaymentMethod) {
                if (null != getActivity()) {
                    // In insufficient mode the host removes this page instead of a plain back
                    // press. The flag passed is true only for a quickpay selection whose card is
                    // inactive.
                    if (getIsInsufficientStatus()) {//保证仅在余额不足的前提下做更新操作
                        OnFragmentListener onFragmentListener = getFragmentListener(OnFragmentListener.class);
                        if (onFragmentListener != null) {
                            onFragmentListener.removeMethodFragmentForInsufficient(selectPaymentMethod != null && "quickpay".equals(selectPaymentMethod.paymentType) && selectPaymentMethod.isCardInactive());
                        }
                    } else {
                        getActivity().onBackPressed();
                    }
                }
            }
        });
        mListView.setAdapter(mAdapter);

        // Inflated with no parent, so it is not attached anywhere until addHeaderView runs below.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.cj_pay_view_card_insufficient_tip_header_layout, null);
        mHeaderView = (LinearLayout) headerView.findViewById(R.id.cj_pay_card_insufficient_tip_layout);
        mInsufficientTipView = (TextView) headerView.findViewById(R.id.cj_pay_card_insufficient_tip);
        // Color.parseColor throws on a malformed string; the catch then keeps the layout's default
        // text color.
        try {
            String colorStr = CJPayThemeManager.getInstance().getThemeInfo().linkTextInfo.textColor;
            if (!TextUtils.isEmpty(colorStr)) {
                mInsufficientTipView.setTextColor(Color.parseColor(colorStr));
            }
        } catch (Exception e) {

        }

        OnFragmentListener onFragmentListener = getFragmentListener(OnFragmentListener.class);
        if (onFragmentListener != null) {
            // The tip header is added only when the currently selected method is an insufficient
            // card. This check runs once, when the views are bound.
            if (onFragmentListener.getSelectedPaymentMethodInfo() != null && onFragmentListener.isInsufficientCard(onFragmentListener.getSelectedPaymentMethodInfo().bank_card_id) >= 0) {//当前选中银行卡余额不足
                mListView.addHeaderView(mHeaderView);
            }
        }
    }

    @Override
    protected void initActions(View view) {
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // In insufficient mode, back opens the host's exit confirmation instead of
                    // leaving the page.
                    if (getIsInsufficientStatus()) {//余额不足状态下返回时弹出退出确认
                        OnFragmentListener onFragmentListener = getFragmentListener(OnFragmentListener.class);
                        if (onFragmentListener != null) {
                            onFragmentListener.showExitDialog();
                        }
                    } else {
                        getActivity().onBackPressed();
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Passing false shows the root immediately, with no animation.
        bindData(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Rebuilds the list each time the fragment becomes visible again, so it reflects the
            // latest checkout response.
            bindData(false);
        }
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
    }

    private void bindData(boolean isReverse) {
        if (CJPayCheckoutCounterActivity.checkoutResponseBean == null) {
            return;
        }
        // Requires both a tip string and the header view; otherwise the header keeps its previous
        // text.
        if (!TextUtils.isEmpty(mInsufficientTipStr) && mInsufficientTipView != null) {
            mInsufficientTipView.setText(mInsufficientTipStr);
        }
        bindPaymentMethod(CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info);
        inOrOutWithAnimation(isReverse, true);
        // Logs the page impression with the comma-joined card summary built by getCardListInfo.
        CheckoutReportLogUtils.walletCashierMethodPageImp(getCardListInfo());
    }

    /**
     * Joins bank name and card type name for each quickpay card, separated by commas, and drops
     * the trailing comma. For example, cards (X, debit) and (Y, credit) give "Xdebit,Ycredit". No
     * cards gives "".
     */
    private String getCardListInfo() {
        StringBuilder cardListInfo = new StringBuilder();
        if (CJPayCheckoutCounterActivity.checkoutResponseBean == null) {
            return "";
        }
        for (CJPayCard card: CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.quick_pay.cards) {
            cardListInfo.append(card.bank_name);
            cardListInfo.append(card.card_type_name);
            cardListInfo.append(",");
        }
        if (cardListInfo.length() == 0) {
            return "";
        }
        return cardListInfo.substring(0, cardListInfo.length() - 1);
    }

    @Override
    public void inOrOutWithAnimation(final boolean isReverse, final boolean isInPutIn) {
        if (null != getActivity()) {
            if (isReverse) {
                mRootView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            CJPayBasicUtils.upAndDownAnimation(mRootView, isInPutIn, getActivity(), null);
                        }
                    }
                });
            } else {
                if (isInPutIn) {
                    mRootView.setVisibility(View.VISIBLE);
                } else {
                    mRootView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Does nothing unless there is at least one pay channel and the fragment is attached.
     * Otherwise it rebuilds mData from scratch and pushes it to the adapter.
     */
    private void bindPaymentMethod(CJPayPayTypeInfo cjPayPayTypeInfo) {
        if (null != cjPayPayTypeInfo && null != cjPayPayTypeInfo.pay_channels
                && cjPayPayTypeInfo.pay_channels.size() > 0 && getActivity() != null) {

            mData.clear();
            //不可用卡的List
            ArrayList<CJPayPaymentMethodInfo> insufficientCardsList = new ArrayList<>();

            OnFragmentListener onFragmentListener = getFragmentListener(OnFragmentListener.class);
            // Rows follow the order of pay_channels. Channels other than "balance" and "quickpay"
            // add nothing.
            for (int i = 0, length = cjPayPayTypeInfo.pay_channels.size(); i < length; i++) {
                String payType = cjPayPayTypeInfo.pay_channels.get(i);
                if ("balance".equals(payType)) {
                    if (!"bankCard".equals(mType) && onFragmentListener != null) {
                        mData.add(onFragmentListener.bindPaymentMethodForBalance(cjPayPayTypeInfo, false, true));
                    }
                } else if ("quickpay".equals(payType) && cjPayPayTypeInfo.quick_pay.cards.size() > 0) {
                    for (int j = 0; j < cjPayPayTypeInfo.quick_pay.cards.size(); j++) {
                        if (onFragmentListener != null) {
                            CJPayPaymentMethodInfo paymentMethodInfo = onFragmentListener.bindPaymentMethodForQuickPay(cjPayPayTypeInfo, cjPayPayTypeInfo.quick_pay.cards.get(j), false, true);
                            if (paymentMethodInfo.isCardAvailable()) {
                                mData.add(paymentMethodInfo);
                            } else {
                                insufficientCardsList.add(paymentMethodInfo);
                            }
                        }
                    }
                }
            }
            //在“更多支付方式”页面顺便把支付方式页优惠的“添加特定银行卡”和默认卡的“添加银行卡”加上
            if (cjPayPayTypeInfo.quick_pay.discount_banks.size() > 0) {
                // Adds an "add specific card" row for each discount bank, after all channel rows.
                for (int i = 0; i < cjPayPayTypeInfo.quick_pay.discount_banks.size(); i++) {
                    if (onFragmentListener != null) {
                        mData.add(onFragmentListener.bindPaymentMethodForAddSpecificCard(cjPayPayTypeInfo.quick_pay.discount_banks.get(i)));
                    }
                }
            }

            // An "add bank card" row is added only when the response's enable_bind_card is "1".
            if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && "1".equals(CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.quick_pay.enable_bind_card)) {
                mData.add(onFragmentListener.bindPaymentMethodForAddNormalCard());
            }

            if (onFragmentListener != null) {
                //余额不足可用卡排序数组
                CJPayPaymentMethodInfo[] insufficientCardsSort = new CJPayPaymentMethodInfo[onFragmentListener.getInsufficientCardCount() + 1];
                //将余额不足的余额和各银行卡放入排序数组的方法
                for (int i = 0; i < mData.size(); ) {
                    if (onFragmentListener.isInsufficientCard(mData.get(i).bank_card_id) >= 0) {//为余额不足的卡
                        insufficientCardsSort[onFragmentListener.isInsufficientCard(mData.get(i).bank_card_id) + 1] = mData.get(i);
                        mData.remove(i);
                    } else if ("balance".equals(mData.get(i).paymentType) && !mData.get(i).isCardAvailable()) {//余额不足的余额
                        insufficientCardsSort[0] = mData.get(i);
                        mData.remove(i);
                    } else {
                        i++;
                    }
                }
                // Appends the insufficient entries in slot order, skipping empty slots, so they
                // end up after all usable rows.
                for (int j = 0; j < insufficientCardsSort.length; j++) {
                    if (insufficientCardsSort[j] != null) {
                        mData.add(insufficientCardsSort[j]);
                    }
                }
            }
            // Unavailable cards are placed at the very end, after the insufficient block.
            if (insufficientCardsList.size() > 0) {
                mData.addAll(insufficientCardsList);
            }
            mAdapter.dataChangedNotify(mData);
        }
    }

    /**
     * The new type takes effect at the next bindData, when the fragment is created or shown again.
     */
    public void setType(String type) {
        this.mType = type;
    }

    public String getType() {
        return mType;
    }

    /**
     * Turns on insufficient mode; the tip text appears the next time bindData runs.
     */
    public void setIsInsufficientStatus(String insufficientTip) {
        mIsInsufficientStatus = true;
        mInsufficientTipStr = insufficientTip;
    }

    public boolean getIsInsufficientStatus() {
        return mIsInsufficientStatus;
    }

    /**
     * Does nothing before bindViews has created the adapter; hideLoading behaves the same way.
     */
    public void showLoading() {
        if (mAdapter != null) {
            mAdapter.showLoading();
        }
    }

    public void hideLoading() {
        if (mAdapter != null) {
            mAdapter.hideLoading();
        }
    }

}
