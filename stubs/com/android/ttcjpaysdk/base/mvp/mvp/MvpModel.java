// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the mark of a page model that makes a
// presenter's requests.
package com.android.ttcjpaysdk.base.mvp.mvp;

public interface MvpModel {
}
