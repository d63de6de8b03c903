// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the password-free guide of a trade answer:
// its texts, button and agreements by group.
package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import org.json.JSONObject;

import java.util.ArrayList;

public class CJPayProtocolGroupContentsBean implements CJPayObject {
    public String title = "";
    public boolean need_guide;
    public boolean is_checked;
    public String button_text = "";
    public String guide_message = "";
    public JSONObject protocol_group_names;
    public ArrayList<CJPayCardProtocolBean> protocol_list = new ArrayList<>();
    public ArrayList<CJPaySubGuideDesc> sub_guide_desc = new ArrayList<>();
}
