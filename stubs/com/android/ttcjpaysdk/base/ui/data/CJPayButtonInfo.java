// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the button a pay server's
// answer may carry, as JSON: its dialog's text, buttons and their actions.
package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.json.CJPayObject;

import org.json.JSONObject;

public class CJPayButtonInfo implements CJPayObject {
    /** "1" when the answer asks for its dialog. */
    public String button_status = "";
    /** "2" for two buttons, "4" for a text on the page, else one button. */
    public String button_type = "";
    public String page_desc = "";
    public String button_desc = "";
    public String left_button_desc = "";
    public String right_button_desc = "";
    public int action;
    public int left_button_action;
    public int right_button_action;

    public JSONObject toJson() {
        return CJPayJsonParser.toJsonObject(this);
    }

    /** A button that leads to customer service (action 13). */
    public boolean isGoCustomerServiceDialog() {
        return action == 13 || left_button_action == 13 || right_button_action == 13;
    }
}
