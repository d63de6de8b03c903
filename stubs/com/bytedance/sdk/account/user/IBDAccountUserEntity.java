// Stand-in for the account SDK core (a sign-in service, not rebuilt): the signed-in user's record.
package com.bytedance.sdk.account.user;

import com.ss.android.account.model.UserBindInfo;

import java.util.Map;

public interface IBDAccountUserEntity {
    long getUserId();

    boolean isNewUser();

    Map<String, UserBindInfo> getBindMap();
}
