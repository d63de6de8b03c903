// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the button at the top right of the password page: verify by face or by fingerprint instead.
package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class CJPayTopRightBtnInfo implements CJPayObject {
    public enum ActionType { FACE_VERIFY, BIO_VERIFY, NONE }

    public enum BioType { FINGER, NONE }

    public String action = "";
    public String bio_type = "";

    public ActionType getActionType() {
        return "face_verify".equals(action) ? ActionType.FACE_VERIFY : "bio_verify".equals(action) ? ActionType.BIO_VERIFY : ActionType.NONE;
    }

    public BioType getBioType() {
        return "FINGER".equals(bio_type) ? BioType.FINGER : BioType.NONE;
    }
}
