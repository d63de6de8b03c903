/*
 * Wraps an agreement row made of a checkbox, a tip label and a single-line notice text, and keeps
 * the checked state in the checkbox image's tag as 1 or 0. The constructor binds the views before
 * it attaches the listeners, so the tag is set before any click handler reads it. A click on the
 * checkbox area or on the tip toggles the state through setSelectedStatus. A click on the notice
 * is handed to the caller through setJumpClickListener. When the checkbox is hidden, the state
 * starts as 1 and cannot change, because setSelectedStatus ignores that mode.
 */
package com.android.ttcjpaysdk.thirdparty.view.wrapper;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.framework.BaseWrapper;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.base.R;

public class AgreementContainerWrapper extends BaseWrapper {
    public LinearLayout mAgreementLayout;
    public FrameLayout mAgreementCheckboxLayout;
    public TextView mAgreementCheckboxBgView;
    public ImageView mAgreementCheckboxView;
    public TextView mAgreementTipView;
    public TextView mAgreementContentView;

    /**
     * Fixed at construction. When true, the agreement counts as accepted and the checkbox layout
     * is gone.
     */
    private boolean mIsHideCheckboxView = false;

    public AgreementContainerWrapper(View view, boolean isHideCheckboxView) {
        super(view);
        mIsHideCheckboxView = isHideCheckboxView;
        bindViews(view);
        initAction();
    }

    private void bindViews(View view) {
        mAgreementLayout = view.findViewById(R.id.cj_pay_agreement_container);
        mAgreementCheckboxLayout = view.findViewById(R.id.cj_pay_checkbox_layout);
        mAgreementCheckboxView = view.findViewById(R.id.cj_pay_checkbox);
        mAgreementCheckboxBgView = view.findViewById(R.id.cj_pay_checkbox_bg);
        mAgreementTipView = view.findViewById(R.id.cj_pay_checkbox_tip);
        mAgreementContentView = view.findViewById(R.id.cj_pay_checkbox_notice);
        // Only the tag is set here. The image and background keep their layout defaults until
        // setSelectedStatus runs.
        mAgreementCheckboxView.setTag(mIsHideCheckboxView ? 1 : 0);
        mAgreementContentView.setSingleLine();
        mAgreementContentView.setEllipsize(TextUtils.TruncateAt.END);
        // Leaves room for the rest of the row. For example, on a 360dp-wide screen the notice gets
        // at most 173dp with the checkbox hidden, or 193dp with it shown, before it is ellipsized.
        mAgreementContentView.setMaxWidth(CJPayBasicUtils.getScreenWidth(getContext()) - CJPayBasicUtils.dipToPX(getContext(), mIsHideCheckboxView ? 187 : 167));
        mAgreementCheckboxLayout.setVisibility(mIsHideCheckboxView ? View.GONE : View.VISIBLE);
        ((LinearLayout.LayoutParams) mAgreementTipView.getLayoutParams()).setMargins(mIsHideCheckboxView ? CJPayBasicUtils.dipToPX(getContext(), 14.5f) : 0,
                                                CJPayBasicUtils.dipToPX(getContext(), 20), 0, 0);
    }

    private void initAction() {
        if (mAgreementCheckboxLayout != null) {
            mAgreementCheckboxLayout.setOnClickListener(
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the tag as the current state. The int cast relies on the tag that
                    // bindViews always sets.
                    boolean isSelected = (int)mAgreementCheckboxView.getTag() == 1;
                    setSelectedStatus(!isSelected);
                }
            });
        }

        if (mAgreementTipView != null) {
            mAgreementTipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mAgreementCheckboxLayout != null) {
                        // performClick runs the checkbox listener even when its layout is GONE,
                        // but in hidden mode setSelectedStatus then changes nothing.
                        mAgreementCheckboxLayout.performClick();
                    }
                }
            });
        }
    }

    public void setJumpClickListener(View.OnClickListener listener){
        if (listener != null && mAgreementContentView != null) {
            mAgreementContentView.setOnClickListener(listener);
        }
    }

    /**
     * 设置协议方面的选中情况
     */
    public void setSelectedStatus(boolean isSelected) {
        if (mAgreementCheckboxView != null && mAgreementCheckboxBgView != null && !mIsHideCheckboxView) {
            mAgreementCheckboxView.setTag(isSelected ? 1 : 0);
            mAgreementCheckboxBgView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            mAgreementCheckboxView.setImageResource(isSelected ? R.drawable.cj_pay_icon_agreement_check_box_pressed : R.drawable.cj_pay_icon_agreement_check_box_normal);
        }
    }
}
