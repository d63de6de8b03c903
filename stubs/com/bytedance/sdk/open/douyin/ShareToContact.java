// Stand-in for the Douyin open SDK's share-to-contact request (the SDK is not served).
package com.bytedance.sdk.open.douyin;

import com.bytedance.sdk.open.douyin.model.ContactHtmlObject;

public class ShareToContact {
    public static class Request {
        public ContactHtmlObject htmlObject;
    }
}
