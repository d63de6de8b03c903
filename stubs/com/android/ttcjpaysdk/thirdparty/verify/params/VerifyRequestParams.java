// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): what a verification's trade confirm is built from.
package com.android.ttcjpaysdk.thirdparty.verify.params;

import com.android.ttcjpaysdk.thirdparty.data.CJPayCardSignBizContentParams;
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmBizContentParams;

public interface VerifyRequestParams {
    CJPayTradeConfirmBizContentParams getTradeConfirmParams();

    CJPayProcessInfo getProcessInfo();

    CJPayRiskInfo getHttpRiskInfo(boolean isRetry);

    String getAppId();

    String getMerchantId();

    CJPayCardSignBizContentParams getCardSignBizContentParams();
}
