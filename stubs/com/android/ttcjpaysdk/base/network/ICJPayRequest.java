// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): a request in flight.
package com.android.ttcjpaysdk.base.network;

public interface ICJPayRequest {
    void cancel();
}
