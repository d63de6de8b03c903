/*
 * A fragment that shows a list of user agreements under a titled bar, with a back button and an
 * optional next button. Setters store the flags, the params source and the listener. bindViews
 * reads the flags and params only once, so calls made after it do not change the views. Item taps
 * pass from VerifyAgreementAdapter through this fragment to OnActionListener. The root view starts
 * hidden and is made visible by inOrOutWithAnimation, which initData calls with the animation
 * flag.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.base.R;
import com.android.ttcjpaysdk.thirdparty.data.CJPayUserAgreement;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment;

import java.util.ArrayList;

public class VerifyAgreementListFragment extends VerifyBaseFragment {
    /**
     * Used only for the first reveal in initData; re-showing through onHiddenChanged never
     * animates.
     */
    private boolean mIsInOrOutWithAnimation = false;
    private boolean mIsShowNextBtn;
    private boolean mIsBackBtnCloseStyle = false;
    private RelativeLayout mRootView;
    private ImageView mBackView;
    private TextView mMiddleTitleView;
    private OnActionListener mOnActionListener;
    private ListView mListView;
    private CJPayCustomButton mNextBtn;
    private GetParams mParams;

    private VerifyAgreementAdapter mAdapter;

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

    public void setmParams(GetParams mParams) {
        this.mParams = mParams;
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {

    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.cj_pay_fragment_verify_agreement_list_layout;
    }

    @Override
    protected void bindViews(View rootView) {
        mRootView = (RelativeLayout) rootView.findViewById(R.id.cj_pay_agreement_list_root_view);
        // Hidden until inOrOutWithAnimation makes it visible, either directly or through the
        // up-and-down animation.
        mRootView.setVisibility(View.GONE);
        mBackView = (ImageView) rootView.findViewById(R.id.cj_pay_back_view);
        // The icon is chosen once here, so setBackBtnCloseStyle only has an effect when called
        // before bindViews.
        mBackView.setImageResource(mIsBackBtnCloseStyle ? R.drawable.cj_pay_icon_titlebar_left_close : R.drawable.cj_pay_icon_titlebar_left_arrow);
        mMiddleTitleView = (TextView) rootView.findViewById(R.id.cj_pay_middle_title);
        mMiddleTitleView.setText(getResources().getString(R.string.cj_pay_read_agreement));
        mListView = (ListView) rootView.findViewById(R.id.cj_pay_agreement_list_view);
        // The adapter gets the next-button flag when it is built; a later setNextBtnShow does not
        // reach it.
        mAdapter = new VerifyAgreementAdapter(mContext, mIsShowNextBtn);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new VerifyAgreementAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String agreementTxt, String agreementUrl) {
                // With no listener set, item taps are dropped.
                if (mOnActionListener != null) {
                    mOnActionListener.onItemClick(position, agreementTxt, agreementUrl);
                }
            }
        });
        // Without params the adapter receives no data here, so the list stays empty.
        if (mParams != null) {
            mAdapter.dataChangedNotify(mParams.getUserAgreement());
        }
        mNextBtn = (CJPayCustomButton) rootView.findViewById(R.id.cj_pay_agreement_list_next_btn);
        mNextBtn.setEnabled(true);
        // The same flag that was passed to the adapter above decides the button's visibility.
        if (mIsShowNextBtn) {
            mNextBtn.setVisibility(View.VISIBLE);
        } else {
            mNextBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        inOrOutWithAnimation(mIsInOrOutWithAnimation, true);
    }

    @Override
    protected void initActions(View rootView) {
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                // The back tap does nothing while getIsQueryConnecting returns true.
                if (!getIsQueryConnecting()) {
                    getActivity().onBackPressed();
                }
            }
        });
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {

        } else {
            // When the fragment is shown again, the root becomes visible at once without
            // animation.
            inOrOutWithAnimation(false, true);
        }
    }

    @Override
    public void inOrOutWithAnimation(boolean isAnim, final boolean isShow) {
        // If the fragment is detached, nothing changes, including the root's visibility.
        if (getActivity() == null) {
            return;
        }
        if (isAnim) {
            // The animation is posted, so it runs later on the UI thread. By then the activity may
            // be gone or finishing, which is why the check is repeated inside run.
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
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

    /**
     * This must be called before bindViews, which reads the flag for both the adapter and the
     * button.
     */
    public void setNextBtnShow(boolean show) {
        mIsShowNextBtn = show;
    }

    public void setShowWithAnimation(boolean show) {
        mIsInOrOutWithAnimation = show;
    }

    public void setBackBtnCloseStyle(boolean closeStyle) {
        mIsBackBtnCloseStyle = closeStyle;
    }

    /**
     * bindViews reads the agreements only once, when the fragment binds its views.
     */
    public interface GetParams {
        ArrayList<CJPayUserAgreement> getUserAgreement();
    }

    public interface OnActionListener {
        void onItemClick(int position, String agreementTxt, String agreementUrl);

    }
}
