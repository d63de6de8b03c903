// Stand-in for the CJPay SDK (a billing service, not rebuilt): the face-check service's host info, which its
// caller sets before a check.
package com.android.ttcjpaysdk.facelive;

import com.android.ttcjpaysdk.base.CJPayHostInfo;

public class CJPayFaceCheckProvider {
    public static CJPayHostInfo hostInfo;
}
