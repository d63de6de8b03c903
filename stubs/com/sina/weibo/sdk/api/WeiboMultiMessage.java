// Stand-in for the Weibo SDK's share message (the SDK is not served).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
}
