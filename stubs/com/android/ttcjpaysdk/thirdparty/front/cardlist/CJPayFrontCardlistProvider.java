// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the card-list service's host info, which
// its caller sets before opening the page; none here.
package com.android.ttcjpaysdk.thirdparty.front.cardlist;

import com.android.ttcjpaysdk.base.CJPayHostInfo;

public class CJPayFrontCardlistProvider {
    public static CJPayHostInfo hostInfo;
}
