// Stand-in for the Douyin open SDK's share request (the SDK is not served).
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.MediaContent;

public class Share {
    public static class Request {
        public MediaContent mMediaContent;
    }
}
