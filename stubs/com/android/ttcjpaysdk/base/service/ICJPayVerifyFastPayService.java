// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the fast-pay verification service (its provider is in the tree).
package com.android.ttcjpaysdk.base.service;

import android.content.Context;

public interface ICJPayVerifyFastPayService {
    void initVerifyComponents(Context context, int completeFrom, ICJPayVerifyFastPayParamsCallBack paramsCallBack,
                              ICJPayVerifyFastPayResultCallBack resultCallBack);

    void release();

    boolean onBackPressed();

    void start(String payChannel, int payScene, int payChannelType, boolean isCombinePay);

    String getCheckList();

    boolean hasShownKeepDialog();

    void setHashShownKeepDialog();

    void setPayMethod(String payMethod);

    boolean isEmpty();

    boolean whenBackPressedExit();

    String getPackageName();
}
