// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the card-sign SMS answer a new password
// is set with.
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

public class CJPaySmsSignBean implements CJPayObject, Serializable {
    public String sign_order_no = "";
    public String sms_token = "";
}
