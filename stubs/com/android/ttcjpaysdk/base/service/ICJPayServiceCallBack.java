// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the end of an SDK service call ("1" done, "0" not).
package com.android.ttcjpaysdk.base.service;

public interface ICJPayServiceCallBack {
    void onResult(String result);
}
