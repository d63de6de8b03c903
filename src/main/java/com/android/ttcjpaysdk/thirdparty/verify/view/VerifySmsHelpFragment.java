/*
 * Shows a static help page for users who did not receive the SMS code, with a tip built from the
 * masked mobile number, bank name and masked card number that setParams supplies before bindViews
 * runs. bindViews picks the fullest tip the data allows and otherwise falls back to a generic
 * text. The page appears without animation when created and each time it is unhidden. Its back
 * button passes to the activity unless a query is running.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.base.R;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment;

public class VerifySmsHelpFragment extends VerifyBaseFragment {

    private GetParams mParams;

    private LinearLayout mRootView;
    private ImageView mBackView;
    private TextView mTitleView;
    private TextView mTipView;

    public interface GetParams {
        String getMobileMask();

        String getBankName();

        String getCardNoMask();
    }

    public void setParams(GetParams params) {
        mParams = params;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.cj_pay_fragment_sms_code_received_exception_layout;
    }

    @Override
    protected void bindViews(View root) {
        mRootView = root.findViewById(R.id.cj_pay_sms_code_received_exception_root_view);
        mBackView = root.findViewById(R.id.cj_pay_back_view);
        mTitleView = root.findViewById(R.id.cj_pay_middle_title);
        if (getActivity() != null) {
            mTitleView.setText(getActivity().getResources().getString(R.string.cj_pay_cannot_receive_sms_code));
        }
        mTipView = root.findViewById(R.id.cj_pay_sms_code_received_exception_tip);

        // Without params, the tip text is left unset.
        if (mParams == null) {
            return;
        }
        String mobile = mParams.getMobileMask();
        String bankName = mParams.getBankName();
        String cardNo = mParams.getCardNoMask();

        String tips = "";
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(cardNo) && getActivity() != null){
            // Example: bank "X" with a card mask ending "1234" becomes "X(1234)". The substring
            // needs a card mask of at least four characters.
            bankName = bankName + "(" + cardNo.substring(cardNo.length() - 4, cardNo.length()) + ")";
            tips = getActivity().getResources().getString(R.string.cj_pay_verification_smscode_tips, mobile, bankName);
        } else if (!TextUtils.isEmpty(mobile) && getActivity() != null){
            tips = getActivity().getResources().getString(R.string.cj_pay_verification_smscode_only_mobile_tips, mobile);
        } else if (getActivity() != null){
            tips = getActivity().getResources().getString(R.string.cj_pay_sms_code_received_content);
        }
        mTipView.setText(tips);
    }

    @Override
    protected void initViews(View root, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // isIn false sets visibility directly, with no animation.
        inOrOutWithAnimation(false, true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            return;
        }
        // Unhiding shows the root view again the same way as the first display.
        inOrOutWithAnimation(false, true);
    }


    @Override
    protected void initActions(View root) {
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity()!=null && !getIsQueryConnecting()){
                    getActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    public boolean whenBackPressedExit() {
        return false;
    }


    @Override
    public void inOrOutWithAnimation(final boolean isIn, final boolean isShow) {
        if (getActivity() == null) {
            return;
        }
        if (isIn) {
            // Posted to the view's queue, so the animation runs on a later main-thread pass rather
            // than inside this call.
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    CJPayBasicUtils.upAndDownAnimation(mRootView, isShow, getActivity(), null);
                }
            });
        } else {
            if (isShow) {
                mRootView.setVisibility(View.VISIBLE);
            } else {
                mRootView.setVisibility(View.GONE);
            }
        }
    }


}
