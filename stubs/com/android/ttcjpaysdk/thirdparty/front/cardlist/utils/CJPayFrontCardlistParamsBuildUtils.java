// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the risk fields of a card-list request:
// the device's, as the SDK's risk collector is not in this build.
package com.android.ttcjpaysdk.thirdparty.front.cardlist.utils;

import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;

public final class CJPayFrontCardlistParamsBuildUtils {
    private CJPayFrontCardlistParamsBuildUtils() {
    }

    public static CJPayRiskInfo getHttpRiskInfo() {
        return new CJPayRiskInfo();
    }
}
