// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the pay server's answer to a request for an SMS code.
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;

public class CJPaySendSmsResponseBean implements CJPayObject {
    public String code = "";
    public String msg = "";
    public String mobile_mask = "";
    public CJPayButtonInfo button_info;
}
