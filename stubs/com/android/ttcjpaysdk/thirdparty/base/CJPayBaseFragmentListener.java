// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the mark of a page's listener, which its host implements.
package com.android.ttcjpaysdk.thirdparty.base;

public interface CJPayBaseFragmentListener {
}
