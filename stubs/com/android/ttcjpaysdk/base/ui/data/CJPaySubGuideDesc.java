// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): a security tip line of a guide: icon and text.
package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class CJPaySubGuideDesc implements CJPayObject {
    public String icon_url = "";
    public String desc = "";
}
