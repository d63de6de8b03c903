// Stand-in for the account SDK core (a sign-in service, not rebuilt): answer of a shared-account query.
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.user.AccountShareInfo;

public interface OnShareAccountListener {
    void onQueryResult(AccountShareInfo info);
}
