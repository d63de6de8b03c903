// Stand-in for the Weibo SDK's text content (the SDK is not served).
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
