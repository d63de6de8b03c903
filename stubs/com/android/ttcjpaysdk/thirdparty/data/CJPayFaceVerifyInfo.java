// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the face check a card sign asks for (none here).
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class CJPayFaceVerifyInfo implements CJPayObject {
    public String agreement_desc = "";
    public String agreement_url = "";
    public String name_mask = "";
    public String verify_channel = "";
    public String show_style = "";
    public String button_desc = "";
}
