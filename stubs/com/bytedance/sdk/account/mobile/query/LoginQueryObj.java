// Stand-in for the account SDK core (a sign-in service, not rebuilt): one kind of mobile-number query.
package com.bytedance.sdk.account.mobile.query;

public class LoginQueryObj extends MobileQueryObj {
    public LoginQueryObj(String mobile) {
        super(mobile);
    }
}
