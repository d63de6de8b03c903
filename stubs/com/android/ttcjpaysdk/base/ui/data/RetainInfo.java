// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): what the dialog that asks a user to stay in a payment says.
package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class RetainInfo implements CJPayObject {
    public boolean show_retain_window;
    public boolean show_choice_pwd_check_way;
    public String title = "";
    public String retain_button_text = "";
    public String choice_pwd_check_way_title = "";
    public String retain_msg_text = "";
    public String retain_msg_bonus = "";
    public String retain_type = "";
    public String position = "";
    public boolean is_retained;
}
