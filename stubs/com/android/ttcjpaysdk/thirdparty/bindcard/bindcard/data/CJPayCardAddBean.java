// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the bind-card order a password is
// verified for.
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

public class CJPayCardAddBean implements CJPayObject, Serializable {
    public String member_biz_order_no = "";
}
