// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the pay server's answer to turning
// password-free pay on ("CD000000" is success).
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class CJPayWithoutPwdResponse implements CJPayObject {
    public String code = "";
    public String msg = "";
    public String nopwd_open_result = "";
    public String nopwd_button_text = "";
}
