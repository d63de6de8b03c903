// Stand-in for the Douyin open SDK's media content (the SDK is not served).
package com.bytedance.sdk.open.aweme.base;

public class MediaContent {
    public MusicObject mMediaObject;
}
