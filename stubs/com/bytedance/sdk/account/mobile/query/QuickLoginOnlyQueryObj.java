// Stand-in for the account SDK core (a sign-in service, not rebuilt): one kind of mobile-number query.
package com.bytedance.sdk.account.mobile.query;

public class QuickLoginOnlyQueryObj extends MobileQueryObj {
    public QuickLoginOnlyQueryObj(String mobile) {
        super(mobile);
    }
}
