// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): a password-free payment's settings: its check box tip and the verification offered instead.
package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class CJPayNoPwdPayInfo implements CJPayObject {
    public String tips_checkbox = "";
    public String choice_pwd_check_way = "";
}
