// Stand-in for the CJPay SDK (a billing service, not rebuilt): the my-bank-cards service's host info, which its
// caller sets before opening the pages.
package com.android.ttcjpaysdk.thirdparty.front.mybankcard;

import com.android.ttcjpaysdk.base.CJPayHostInfo;

public class CJPayFrontMyBankCardProvider {
    public static CJPayHostInfo hostInfo;
}
