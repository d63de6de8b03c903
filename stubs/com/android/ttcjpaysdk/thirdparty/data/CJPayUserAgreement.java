// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): a user agreement of a
// verification step: its title, its page and whether it starts ticked.
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class CJPayUserAgreement implements CJPayObject {
    public String title = "";
    public String content_url = "";
    public boolean default_choose;
}
