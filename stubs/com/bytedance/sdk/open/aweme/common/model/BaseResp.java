// Stand-in for the Douyin open SDK's response base (the SDK is not served).
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseResp {
    public int errorCode;

    public abstract int getType();
}
