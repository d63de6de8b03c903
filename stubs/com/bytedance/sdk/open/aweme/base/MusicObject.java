// Stand-in for the Douyin open SDK's music content (the SDK is not served).
package com.bytedance.sdk.open.aweme.base;

public class MusicObject {
    public String mMusicId;
}
