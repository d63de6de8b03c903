// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the stay-in-payment dialog's info with the hashed trade number it is shown for.
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.ui.data.RetainInfo;

public class RetainInfoExtra {
    public RetainInfo retain_info;
    public String hashedTradeNo;

    public RetainInfoExtra() {
        this(null, "");
    }

    public RetainInfoExtra(RetainInfo retainInfo, String hashedTradeNo) {
        this.retain_info = retainInfo;
        this.hashedTradeNo = hashedTradeNo;
    }
}
