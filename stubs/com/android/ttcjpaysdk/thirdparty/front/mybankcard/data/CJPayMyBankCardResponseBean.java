// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the pay server's answer of the user's
// bank cards.
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard;

import java.io.Serializable;
import java.util.ArrayList;

public class CJPayMyBankCardResponseBean implements CJPayObject, Serializable {
    public String code = "";
    public String msg = "";
    public ArrayList<CJPayCard> card_list = new ArrayList<>();
    /** Binding a card first asks for real-name authorisation. */
    public boolean need_auth_guide;
    public Member member = new Member();

    public static class Member implements CJPayObject, Serializable {
        public boolean is_authed;
        public boolean is_set_pwd;
    }
}
