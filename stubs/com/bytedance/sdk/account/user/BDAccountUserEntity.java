// Stand-in for the account SDK core (a sign-in service, not rebuilt): the user record a sign-in answer carries.
package com.bytedance.sdk.account.user;

import com.ss.android.account.model.UserBindInfo;

import java.util.HashMap;
import java.util.Map;

public class BDAccountUserEntity implements IBDAccountUserEntity {
    public long userId;
    public boolean isNewUser;
    public final Map<String, UserBindInfo> bindMap = new HashMap<>();

    @Override
    public long getUserId() {
        return userId;
    }

    @Override
    public boolean isNewUser() {
        return isNewUser;
    }

    @Override
    public Map<String, UserBindInfo> getBindMap() {
        return bindMap;
    }
}
