// Stand-in for the CJPay SDK (a billing service, not rebuilt): the card-sign flow's result to its caller and its
// error dialog buttons (any action closes the dialog; 1, 2, 3 and 5 also leave the page).
package com.android.ttcjpaysdk.thirdparty.supplementarysign.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;

import org.json.JSONObject;

public final class CJPaySSParamsBuildUtils {
    public static final String RESULT_CARD_INFO = "ss_result_card_info";

    public interface OnErrorDialogBtnClick {
        void onClickBtn();
    }

    private CJPaySSParamsBuildUtils() {
    }

    public static void notifyUpdateCardInfoResult(Activity activity, JSONObject cardInfo) {
        if (activity != null) activity.setResult(Activity.RESULT_OK, new Intent().putExtra(RESULT_CARD_INFO, String.valueOf(cardInfo)));
    }

    public static View.OnClickListener getErrorDialogClickListener(int action, CJPayCommonDialog dialog, Activity activity, OnErrorDialogBtnClick click) {
        return v -> {
            if (click != null) click.onClickBtn();
            if (activity != null && (action == 1 || action == 2 || action == 3 || action == 5)) activity.onBackPressed();
        };
    }
}
