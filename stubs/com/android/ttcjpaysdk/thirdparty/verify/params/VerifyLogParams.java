// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the fields every verification event carries.
package com.android.ttcjpaysdk.thirdparty.verify.params;

import org.json.JSONObject;

public interface VerifyLogParams {
    JSONObject getCommonParams();
}
