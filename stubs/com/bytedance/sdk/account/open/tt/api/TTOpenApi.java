// Stand-in for the account SDK core (a sign-in service, not rebuilt): the Toutiao open API (its app is never installed here).
package com.bytedance.sdk.account.open.tt.api;

public interface TTOpenApi {
    boolean isAppInstalled();
}
