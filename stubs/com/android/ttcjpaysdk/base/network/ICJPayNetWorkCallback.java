// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): a request's answer, read into a bean.
package com.android.ttcjpaysdk.base.network;

public interface ICJPayNetWorkCallback<T> {
    void onSuccess(T result);

    void onFailure(String errorCode, String errorMessage);
}
