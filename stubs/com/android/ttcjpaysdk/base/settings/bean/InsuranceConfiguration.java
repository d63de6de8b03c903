// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): a settings bean, read from the SDK's settings.
package com.android.ttcjpaysdk.base.settings.bean;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class InsuranceConfiguration implements CJPayObject {
    public String keyboard_denoise_icon = "";
    /** Whether the pages show the account-insurance tip. */
    public boolean show;
}
