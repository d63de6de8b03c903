// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the retain dialog's info (the trade it was shown for).
package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class CJPayKeepDialogInfo implements CJPayObject {
    public String tradeNoSp = "";
    public String jh_merchant_id = "";
    public RetainInfo retain_info;
    public boolean mShouldShow;
    public boolean mHasVoucher;
}
