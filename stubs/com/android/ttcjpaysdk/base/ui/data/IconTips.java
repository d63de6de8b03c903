// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the tip behind a pay method's info icon.
package com.android.ttcjpaysdk.base.ui.data;

public class IconTips {
    public String title = "";
    public String error_message = "";
}
