// Stand-in for the account SDK core (a sign-in service, not rebuilt): the carrier one-click service (the device's number and a token for it).
package com.bytedance.sdk.account.platform.api;

import com.bytedance.sdk.account.platform.base.AuthorizeCallback;

public interface IOnekeyLoginService {
    void getPhoneInfo(AuthorizeCallback callback);

    void getAuthToken(AuthorizeCallback callback);

    String getCacheMaskPhone();

    String getCarrier();
}
