// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): another verification the pay server offers after a wrong password.
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class RecommendVerifyInfo implements CJPayObject {
    public String recommend_desc = "";
    public String icon_url = "";
    public String button_desc = "";
    public String cancel_desc = "";
}
