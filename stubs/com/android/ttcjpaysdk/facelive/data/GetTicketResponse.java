// Stand-in for the CJPay SDK (a billing service, not rebuilt): the pay server's face-check ticket.
package com.android.ttcjpaysdk.facelive.data;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class GetTicketResponse implements CJPayObject {
    public String ticket = "";
    public String scene = "";
    /** AILABFIA, KSKJFIA or another route. */
    public String live_route = "";
    public String name_mask = "";
    public String agreement_url = "";
    public String agreement_desc = "";
    public String face_scene_src = "";
    public boolean is_signed;

    public boolean isAILab() {
        return "AILABFIA".equals(live_route);
    }

    public boolean hasSrc() {
        return !TextUtils.isEmpty(face_scene_src);
    }
}
