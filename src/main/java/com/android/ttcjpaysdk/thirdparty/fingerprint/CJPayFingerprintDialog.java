/*
 * A dialog that shows a fingerprint icon, a tip line, and either one button or a left and right
 * pair split by a divider. Every setter stores its value in a field and also updates the view once
 * it exists, so the dialog can be set up before or after it is created. When the dialog is
 * created, init() inflates the layout and applies the stored texts, colour, listeners and button
 * mode. Click listeners are attached only at that point, so they must be set before the dialog is
 * created. Stopping the dialog clears a static callback held by CJPayFingerprintManager.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.theme.widget.CJPayFingerPrintIconView;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;

public class CJPayFingerprintDialog extends Dialog {

    private String title;
    private String btnLeftText;
    private String btnRightText;
    private String btnSingleText;

    /**
     * Set true in init() once the button views are found; until then setIsSingleBtn only records
     * the flag.
     */
    private boolean isInit = false;
    private boolean isSingleBtn;

    /**
     * Zero is treated as "no colour chosen", so init() then leaves the layout's own text colour.
     */
    private int titleColor;

    private TextView btnLeft;
    private TextView btnRight;
    private TextView btnSingle;
    private TextView tvDesc;
    private View btnVerticalDivider;

    private CJPayFingerPrintIconView ivFingerResult;

    private View.OnClickListener btnLeftClickListener;
    private View.OnClickListener btnRightClickListener;
    private View.OnClickListener btnSingleClickListener;

    /**
     * Only the four-argument constructor sets this; the other constructors leave it false.
     */
    private boolean isFingerprintIconWithGrayCircle;

    private Context context;

    public CJPayFingerprintDialog(Context context, boolean isSingleBtn) {
        super(context);
        this.context = context;
        this.isSingleBtn = isSingleBtn;
    }

    public CJPayFingerprintDialog(Context context, int theme, boolean isSingleBtn) {
        super(context, theme);
        this.context = context;
        this.isSingleBtn = isSingleBtn;
    }

    public CJPayFingerprintDialog(Context context, int theme, boolean isSingleBtn, boolean isFingerprintIconWithGrayCircle) {
        super(context, theme);
        this.context = context;
        this.isSingleBtn = isSingleBtn;
        this.isFingerprintIconWithGrayCircle = isFingerprintIconWithGrayCircle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View root = LayoutInflater.from(context).inflate(R.layout.cj_pay_fingerprint_verify_dialog, null);
        setContentView(root);
        // The back key and outside touches do not close the dialog, so it closes only through the
        // buttons or code.
        setCancelable(false);

        ivFingerResult = root.findViewById(R.id.iv_verify_result);
        // With the grey circle the icon gets true, 72dp and 46dp; without it, false, 0 and 60dp.
        ivFingerResult.updateViewAttributes(isFingerprintIconWithGrayCircle, CJPayBasicUtils.dipToPX(context, isFingerprintIconWithGrayCircle ? 72 : 0), isFingerprintIconWithGrayCircle ? CJPayBasicUtils.dipToPX(context, 46) : CJPayBasicUtils.dipToPX(context, 60));
        // The cast requires the icon's parent in the layout to be a LinearLayout, otherwise it
        // throws ClassCastException.
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) ivFingerResult.getLayoutParams();
        // The top margin is 24dp with the grey circle and 36dp without it.
        ll.setMargins(0, isFingerprintIconWithGrayCircle ? CJPayBasicUtils.dipToPX(context, 24) : CJPayBasicUtils.dipToPX(context, 36), 0, 0);
        ivFingerResult.setVisibility(View.VISIBLE);
        tvDesc = root.findViewById(R.id.tv_tips);
        //按钮
        btnLeft = root.findViewById(R.id.tt_cj_pay_common_dialog_cancel_btn_view);
        btnRight = root.findViewById(R.id.tt_cj_pay_common_dialog_confirm_btn_view);
        btnSingle = root.findViewById(R.id.tt_cj_pay_common_dialog_single_btn_view);
        btnVerticalDivider = root.findViewById(R.id.tt_cj_pay_common_dialog_vertical_divider);
        // This must be set before setIsSingleBtn below, or that call would return without changing
        // any visibility.
        isInit = true;

        // Root has layout params here because setContentView has attached it; editing them in
        // place gives a 220dp by 200dp box.
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        layoutParams.height = CJPayBasicUtils.dipToPX(context, 200);
        layoutParams.width = CJPayBasicUtils.dipToPX(context, 220);

        // Applies the mode from the constructor, or from any setIsSingleBtn call made before
        // creation.
        setIsSingleBtn(isSingleBtn);

        // Listeners are read only once, here, so setters called after creation do not reach the
        // buttons.
        btnLeft.setOnClickListener(btnLeftClickListener);
        btnRight.setOnClickListener(btnRightClickListener);
        btnSingle.setOnClickListener(btnSingleClickListener);

        // Texts stored by setters before creation are applied here; a button whose text was never
        // set shows empty.
        btnLeft.setText(btnLeftText);
        btnRight.setText(btnRightText);
        btnSingle.setText(btnSingleText);

        // An empty or unset title keeps whatever text the layout declares.
        if (!TextUtils.isEmpty(title) && tvDesc != null) {
            tvDesc.setText(title);
        }
        if (titleColor != 0 && tvDesc != null) {
            tvDesc.setTextColor(titleColor);
        }
    }

    /**
     * Before creation tvDesc is null, so the title is only stored and init() applies it later.
     */
    public void setTitle(String title) {
        this.title = title;
        if (tvDesc != null) {
            tvDesc.setText(title);
        }
    }

    /**
     * Both values are stored so init() can apply them if the dialog is not yet created.
     */
    public void setTitle(String title, int color) {
        this.title = title;
        this.titleColor = color;
        if (tvDesc != null) {
            tvDesc.setText(title);
            tvDesc.setTextColor(color);
        }
    }

    public void setBtnLeftText(String text) {
        this.btnLeftText = text;
        if (btnLeft != null) {
            btnLeft.setText(btnLeftText);
        }
    }

    public void setBtnRightText(String text) {
        this.btnRightText = text;
        if (btnRight != null) {
            btnRight.setText(btnRightText);
        }
    }

    public void setBtnSingleText(String text) {
        this.btnSingleText = text;
        if (btnSingle != null) {
            btnSingle.setText(btnSingleText);
        }
    }

    /**
     * Only stored; this takes effect only if called before the dialog is created.
     */
    public void setBtnLeftClick(View.OnClickListener btnLeftClickListener) {
        this.btnLeftClickListener = btnLeftClickListener;
    }

    public void setBtnRightClick(View.OnClickListener btnRightClickListener) {
        this.btnRightClickListener = btnRightClickListener;

    }

    public void setBtnSingleClick(View.OnClickListener btnSingleClickListener) {
        this.btnSingleClickListener = btnSingleClickListener;
    }

    /**
     * The flag is stored first so init() can apply it when this is called before creation.
     */
    public void setIsSingleBtn(boolean isSingleBtn) {
        this.isSingleBtn = isSingleBtn;
        if (!isInit) {
            return;
        }
        // Single mode hides the pair and their divider; pair mode does the reverse, so exactly one
        // layout is visible.
        if (isSingleBtn) {
            btnLeft.setVisibility(View.GONE);
            btnRight.setVisibility(View.GONE);
            btnSingle.setVisibility(View.VISIBLE);
            btnVerticalDivider.setVisibility(View.GONE);
        } else {
            btnLeft.setVisibility(View.VISIBLE);
            btnRight.setVisibility(View.VISIBLE);
            btnSingle.setVisibility(View.GONE);
            btnVerticalDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the static callback field each time the dialog stops, so that field no longer
        // refers to whatever callback was set.
        CJPayFingerprintManager.CJFingerCallback.mCallback = null;
    }

}
