// Stand-in for the account SDK core (a sign-in service, not rebuilt): callback of the trusted-device login calls.
package com.bytedance.sdk.account.api.callback;

import com.bytedance.sdk.account.CommonCallBack;

public abstract class DeviceOneLoginContinueCallback extends CommonCallBack {
}
