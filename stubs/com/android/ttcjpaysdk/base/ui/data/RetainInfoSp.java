// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the retain dialog last shown, as kept in the SDK's settings.
package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class RetainInfoSp implements CJPayObject {
    public String hashedTradeNo = "";
    public String retain_type = "";
    public String position = "";
}
