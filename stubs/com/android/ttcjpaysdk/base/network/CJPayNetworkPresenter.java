// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the base of presenters, which keeps their
// requests so that they can be cancelled together.
package com.android.ttcjpaysdk.base.network;

import java.util.ArrayList;
import java.util.List;

public class CJPayNetworkPresenter {
    private final List<ICJPayRequest> requests = new ArrayList<>();

    protected void addRequest(ICJPayRequest request) {
        if (request != null) requests.add(request);
    }
}
