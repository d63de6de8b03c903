// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the bind-card service; none is registered
// here, so the registry answers null and no card is bound.
package com.android.ttcjpaysdk.base.service;

public interface ICJPayBindCardService {
    void setSourceForMyCards(String source);

    void release();
}
