// Stand-in for the ug deep-link SDK (outside, not served): the HTTP client the host gives it.
package com.bytedance.ug.sdk.deeplink.interfaces;

import java.util.Map;

public interface INetwork {
    String post(String url, Map<String, String> requestHeaders, byte[] data, long timeout, boolean useGzip,
            String contentType, boolean addCommonParams);

    String post(String url, Map<String, String> params, boolean addCommonParams);

    String get(String url, Map<String, String> requestHeaders, boolean addCommonParams, long maxLength);
}
