// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): an agreement of a guide, in its group.
package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class CJPayCardProtocolBean implements CJPayObject {
    public String group = "";
    public String name = "";
    public String template_url = "";
}
