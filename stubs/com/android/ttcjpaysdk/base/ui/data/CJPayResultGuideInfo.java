// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the picture-style guide of a result page.
package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import org.json.JSONObject;

import java.util.ArrayList;

public class CJPayResultGuideInfo implements CJPayObject {
    public String title = "";
    public String sub_title = "";
    public String header_desc = "";
    public String pic_url = "";
    public String confirm_btn_desc = "";
    public String cancel_btn_desc = "";
    /** "right" puts the cancel text on the right of the title bar. */
    public String cancel_btn_location = "";
    public String guide_message = "";
    public JSONObject protocol_group_names;
    public ArrayList<CJPayCardProtocolBean> protocol_list = new ArrayList<>();
}
