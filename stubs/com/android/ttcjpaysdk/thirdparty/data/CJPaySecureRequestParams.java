// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): which of a request's fields are encrypted.
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.util.ArrayList;
import java.util.List;

public class CJPaySecureRequestParams implements CJPayObject {
    public int version;
    public int type1;
    public int type2;
    public int check;
    public List<String> fields = new ArrayList<>();
}
