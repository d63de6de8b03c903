// Stand-in for the CJPay SDK (a billing service, not rebuilt): the fingerprint service's host info,
// which the helper sets before each request.
package com.android.ttcjpaysdk.thirdparty.fingerprint;

import com.android.ttcjpaysdk.base.CJPayHostInfo;

public class CJPayFingerprintService {
    public static CJPayHostInfo hostInfo;
}
