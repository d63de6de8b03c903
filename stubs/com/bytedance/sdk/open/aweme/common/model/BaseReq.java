// Stand-in for the Douyin open SDK's request base (the SDK is not served).
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {
}
