// Stand-in for the account SDK core (a sign-in service, not rebuilt): the query of a mobile-number call and its raw answer.
package com.bytedance.sdk.account.mobile.query;

import com.bytedance.sdk.account.user.BDAccountUserEntity;

import org.json.JSONObject;

public class MobileQueryObj {
    public String mMobile;
    public JSONObject jsonResult;
    public BDAccountUserEntity mUserInfo;

    public MobileQueryObj(String mobile) {
        this.mMobile = mobile;
    }
}
