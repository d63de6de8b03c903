// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): opens the account-insurance H5 page
// through the H5 service; none is registered here, so nothing opens.
package com.android.ttcjpaysdk.thirdparty.utils;

import android.app.Activity;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;

public final class CJPayInsurancePageUtils {
    private CJPayInsurancePageUtils() {
    }

    public static void gotoInsuranceDetail(Activity activity, String from, CJPayHostInfo hostInfo) {
        ICJPayH5Service service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (service != null) {
            service.startH5(new H5ParamBuilder().setContext(activity).setEnterFrom(from).setHostInfo(CJPayHostInfo.toJson(hostInfo)));
        }
    }
}
