/*
 * Drives an amount entry field. It binds the edit text, clear icon, currency unit and tips label,
 * limits input to a number of integer and decimal digits, and opens the keyboard through a shared
 * CJPayAmountInputKeyboardHelper. Focus is the hub: tapping the root or the field requests focus,
 * and the focus listener refreshes the clear icon, shows the keyboard and then forwards the event
 * to any caller listener. Clearing empties the text and notifies an OnClearListener. The tip
 * setters recolor the label for normal or error messages.
 */
package com.android.ttcjpaysdk.thirdparty.view.wrapper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.ttcjpaysdk.base.framework.BaseWrapper;
import com.android.ttcjpaysdk.base.ui.widget.CJPayAmountKeyboardView;
import com.android.ttcjpaysdk.base.utils.CJPayFontUtils;
import com.android.ttcjpaysdk.thirdparty.base.R;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayAmountInputKeyboardHelper;
import com.android.ttcjpaysdk.thirdparty.view.CJPayAmountEditText;

public class AmountInputWrapper extends BaseWrapper {
    /**
     * Defaults used by the two-argument constructor: up to 8 integer digits and 2 decimal digits.
     */
    private static final int DEFAULT_INTEGER_NUM = 8;
    private static final int DEFAULT_DECIMAL_NUM = 2;
    private CJPayAmountEditText mEtInput;
    private ImageView mIvClear;
    private TextView mTvCurrencyUnit;
    private TextView mTvTips;
    private CJPayAmountInputKeyboardHelper mKeyboardHelper;
    private View.OnFocusChangeListener mOnFocusChangeListener;
    private OnClearListener mOnClearListener;

    public AmountInputWrapper(View view, CJPayAmountInputKeyboardHelper keyboardHelper) {
        super(view);
        // bindViews must run before initViews, which uses every bound view and the keyboard
        // helper.
        this.bindViews(view, keyboardHelper);
        this.initViews(DEFAULT_INTEGER_NUM, DEFAULT_DECIMAL_NUM);
    }

    public AmountInputWrapper(View view, CJPayAmountInputKeyboardHelper keyboardHelper, int integerNum, int decimalNum) {
        super(view);
        this.bindViews(view, keyboardHelper);
        this.initViews(integerNum, decimalNum);
    }

    private void bindViews(View view, CJPayAmountInputKeyboardHelper keyboardHelper) {
        mEtInput = view.findViewById(R.id.et_input);
        mIvClear = view.findViewById(R.id.iv_clear);
        mTvCurrencyUnit = view.findViewById(R.id.tv_currency_unit);
        mTvTips = view.findViewById(R.id.tv_tips);
        mKeyboardHelper = keyboardHelper;
    }

    private void initViews(int integerNum, int decimalNum) {
        // 设置数字字体
        mEtInput.setTypeface(CJPayFontUtils.getByteNumberFontTypeface(mEtInput.getContext()));
        mTvCurrencyUnit.setTypeface(CJPayFontUtils.getByteNumberFontTypeface(mTvCurrencyUnit.getContext()));

        // 设置根布局的点击事件
        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus is requested first. The keyboard opens only if the field accepts focus in
                // touch mode, so a root tap on a non-focusable field does not open it.
                mEtInput.requestFocus();
                if (mEtInput.isFocusable() && mEtInput.isFocusableInTouchMode()) {
                    mKeyboardHelper.showKeyboard(getContext(), mEtInput);
                }
            }
        });

        initEditText(integerNum, decimalNum);
        // 设置清除事件
        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In this class the icon's visibility changes only in updateClearIconStatus, so
                // emptying the text here does not hide the icon by itself.
                mEtInput.setText("");
                if (mOnClearListener != null) {
                    mOnClearListener.onClear();
                }
            }
        });
    }

    private void initEditText(int integerNum, int decimalNum) {
        // 设置焦点变化事件
        mEtInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Runs before the caller's listener, so the icon already matches the new focus
                // state when the caller is notified.
                updateClearIconStatus();
                if (!hasFocus) { // 失去焦点
                    mEtInput.getText().length();
                } else {
                    mKeyboardHelper.showKeyboard(getContext(), mEtInput);
                }
                if (mOnFocusChangeListener != null) {
                    mOnFocusChangeListener.onFocusChange(view, hasFocus);
                }
            }
        });

        // 设置触摸事件
        mEtInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mEtInput.isFocusable() && mEtInput.isFocusableInTouchMode()) {
                    mKeyboardHelper.showKeyboard(getContext(), mEtInput);
                    mEtInput.requestFocus();
                }
                // Returning false lets the edit text still handle the touch itself, for example
                // placing the cursor.
                return false;
            }
        });
        mEtInput.initDigitNumberLimit(integerNum, decimalNum);
    }

    public void updateClearIconStatus() {
        // Shows the icon only for non-empty text in a focused field. For example, "12" with focus
        // shows it, while "12" without focus, or an empty field, hides it.
        if (mEtInput.getText().length() == 0) {
            mIvClear.setVisibility(View.GONE);
        } else {
            if (mEtInput.hasFocus()) { // 拥有焦点才显示清空图标
                mIvClear.setVisibility(View.VISIBLE);
            } else {
                mIvClear.setVisibility(View.GONE);
            }
        }
    }


    public void setErrorText(String errorText) {
        // Without a context the red color cannot be resolved, so the text is left unchanged as
        // well.
        if (getContext() == null) {
            return;
        }
        mTvTips.setText(errorText);
        mTvTips.setTextColor(ContextCompat.getColor(getContext(), R.color.cj_pay_color_red_fe3824));
    }

    /**
     * resColor is a resolved color value that is passed straight to setTextColor, not a resource
     * id.
     */
    public void setTipsText(String str, int resColor) {
        mTvTips.setText(str);
        mTvTips.setTextColor(resColor);
    }

    public void setTipsText(String str) {
        if (getContext() == null) {
            return;
        }
        // Resolves the default gray and delegates to the two-argument setter.
        int resColor = getContext().getResources().getColor(R.color.cj_pay_color_gray_202);
        this.setTipsText(str, resColor);
    }

    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        mOnFocusChangeListener = listener;
    }

    public void setOnClearListener(OnClearListener listener) {
        mOnClearListener = listener;
    }

    // 设置编辑变化事件
    public void setOnInputChangedListener(CJPayAmountEditText.OnInputChangedListener onInputChangedListener) {
        mEtInput.setOnInputChangedListener(onInputChangedListener);
    }

    public void showKeyboard(Context context) {
        // Requesting focus fires the focus listener, which also calls the helper's showKeyboard
        // before the custom keyboard is shown here.
        mEtInput.requestFocus();
        mKeyboardHelper.showCustomKeyboard(context, mEtInput);
    }

    public void hideKeyboard(Context context, CJPayAmountKeyboardView keyboardView) {
        // Clearing focus fires the focus listener, which hides the clear icon and notifies the
        // caller's listener.
        mEtInput.clearFocus();
        CJPayAmountInputKeyboardHelper.hideCustomKeyboard(context, keyboardView);
    }

    public String getInputText() {
        return mEtInput.getText().toString();
    }

    public CJPayAmountEditText getEditText() {
        return mEtInput;
    }

    public interface OnClearListener {
        void onClear();
    }
}
