// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the pay server's pre-trade answer: the
// cards a balance top-up or withdrawal may use.
package com.android.ttcjpaysdk.thirdparty.front.cardlist.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard;
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;

import java.util.ArrayList;

public class CJPayFrontCardlistResponseBean implements CJPayObject {
    public String code = "";
    public String msg = "";
    public CJPayProcessInfo process_info = new CJPayProcessInfo();
    public PayTypeInfo paytype_info = new PayTypeInfo();

    public static class PayTypeInfo implements CJPayObject {
        public QuickPay quick_pay = new QuickPay();
    }

    public static class QuickPay implements CJPayObject {
        public ArrayList<CJPayCard> cards = new ArrayList<>();
    }
}
