// Stand-in for the Douyin open SDK's link card (the SDK is not served).
package com.bytedance.sdk.open.douyin.model;

public class ContactHtmlObject {
    public String html;
    public String title;
    public String discription;
    public String thumbUrl;
}
