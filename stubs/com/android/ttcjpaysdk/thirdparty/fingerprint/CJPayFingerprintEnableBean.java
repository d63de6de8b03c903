// Stand-in for the CJPay SDK (a billing service, not rebuilt): the pay server's answer to turning
// fingerprint pay on.
package com.android.ttcjpaysdk.thirdparty.fingerprint;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;

public class CJPayFingerprintEnableBean implements CJPayObject {
    public String code = "";
    public String msg = "";
    public String token_file_str = "";
    public CJPayButtonInfo button_info = new CJPayButtonInfo();
}
