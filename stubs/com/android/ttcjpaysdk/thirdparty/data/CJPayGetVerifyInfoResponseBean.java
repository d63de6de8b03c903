// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the pay server's answer on how a forgotten password is verified.
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class CJPayGetVerifyInfoResponseBean implements CJPayObject {
    public String code = "";
    public String msg = "";
    public String verify_type = "";
    public String jump_url = "";
    public CJPayFaceVerifyInfo face_verify_info;
}
