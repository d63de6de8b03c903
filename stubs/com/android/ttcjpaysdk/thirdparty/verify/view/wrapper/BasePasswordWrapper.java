// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the password page's layout: it shows the layout the page names and hands the page its views. The layouts that only some pages have (a confirm button, a guide) answer null.
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.framework.BaseWrapper;
import com.android.ttcjpaysdk.base.ui.widget.CJPayTalkbackKeyboardView;
import com.android.ttcjpaysdk.thirdparty.verify.R;
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment;
import com.android.ttcjpaysdk.thirdparty.view.BasePwdEditText;

public class BasePasswordWrapper extends BaseWrapper {
    protected final VerifyPasswordFragment.GetParams params;
    private final View page;

    public BasePasswordWrapper(View rootView, int layoutId, VerifyPasswordFragment.GetParams params) {
        super(rootView);
        this.params = params;
        page = LayoutInflater.from(rootView.getContext()).inflate(layoutId, (ViewGroup) rootView, true);
    }

    /** Work the page puts off until its first frame is drawn; none here. */
    public void delayInit() {
    }

    public ImageView getBackView() {
        return page.findViewById(R.id.cj_pay_back_view);
    }

    public TextView getMiddleTitleView() {
        return page.findViewById(R.id.cj_pay_middle_title);
    }

    public TextView getForgetPwdView() {
        return page.findViewById(R.id.cj_pay_forget_pwd_view);
    }

    public int getForgetPwdViewColor() {
        return R.color.cj_pay_color_forget_pwd;
    }

    public int getForgetPwdViewSelectedColor() {
        return R.color.cj_pay_color_forget_pwd_selected;
    }

    public BasePwdEditText getPwdEditTextView() {
        return page.findViewById(R.id.cj_pay_pwd_view);
    }

    public CJPayTalkbackKeyboardView getPwdKeyboardView() {
        return page.findViewById(R.id.cj_pay_keyboard_view);
    }

    public TextView getPwdInputErrorTipView() {
        return page.findViewById(R.id.cj_pay_pwd_input_error_tip);
    }

    public View getNewPwdInputErrorTipLayout() {
        return page.findViewById(R.id.cj_pay_new_pwd_error_tip_layout);
    }

    public TextView getNewPwdInputErrorTip() {
        return page.findViewById(R.id.cj_pay_new_pwd_error_tip);
    }

    public TextView getNewPwdInputErrorTipVerify() {
        return page.findViewById(R.id.cj_pay_new_pwd_error_tip_verify);
    }

    public TextView getTopRightTextView() {
        return page.findViewById(R.id.cj_pay_top_right_text);
    }

    public View getDiscountInfoLayout() {
        return page.findViewById(R.id.cj_pay_discount_info_layout);
    }

    public View getLoadingView() {
        return page.findViewById(R.id.cj_pay_loading_view);
    }

    public View getNoPwdCustomButton() {
        return null;
    }

    public View getPreBioGuideCustomButton() {
        return null;
    }

    public boolean getIsChecked() {
        return false;
    }

    public int getTitleLeftCloseIcon() {
        return R.drawable.cj_pay_icon_titlebar_left_close;
    }

    public int getTitleLeftArrowIcon() {
        return R.drawable.cj_pay_icon_titlebar_left_close_bold;
    }
}
