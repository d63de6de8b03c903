// Stand-in for the account SDK core (a sign-in service, not rebuilt): answer of a mobile-number call.
package com.bytedance.sdk.account.api.call;

import com.bytedance.sdk.account.mobile.query.MobileQueryObj;

public class MobileApiResponse<T extends MobileQueryObj> extends BaseApiResponse {
    public T mobileObj;

    public MobileApiResponse(boolean success, int api, T mobileObj) {
        super(success, api);
        this.mobileObj = mobileObj;
    }
}
