// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the bind-card service; none is registered
// here, so the registry answers null and no card is bound.
package com.android.ttcjpaysdk.base.service;

public interface ICJPayBindCardService {
    /** What a card binding is for. */
    enum SourceType {
        Pay(1),
        MyBindCard(2),
        MyBindCardTwo(3);

        public final int mType;

        SourceType(int type) {
            mType = type;
        }
    }

    void setSourceForMyCards(String source);

    void release();
}
