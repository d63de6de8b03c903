// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): one bank's card offer (no cashier answers here, so none is shown).
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class CJPaySingleBankActivityInfo implements CJPayObject, java.io.Serializable {
    public String resource_no = "";
    public String h5_url = "";
    public String icon_url = "";
    public String bankcard_name = "";
    public String promotion_desc = "";
}
