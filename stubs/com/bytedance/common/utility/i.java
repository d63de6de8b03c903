// Stand-in for the utility library's network client (outside, not served): a POST of bytes over
// the network library's plain client; a status other than 2xx throws CommonHttpException.
package com.bytedance.common.utility;

import com.bytedance.article.common.network.a_2;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class i {
    private static final i INSTANCE = new i();
    private static volatile a_2 client = new a_2();

    private i() {
    }

    public static i a() {
        return INSTANCE;
    }

    /** The plain client that carries the posts. */
    public static void a(a_2 value) {
        client = value;
    }

    /** POST of data (gzip is left to the transport); the answer's text. */
    public String a(String url, byte[] data, boolean useGzip, String contentType, boolean addCommonParams)
            throws IOException {
        Map<String, String> headers = new HashMap<>();
        if (contentType != null) {
            headers.put("Content-Type", contentType);
        }
        return client.a(url, data, headers, null);
    }
}
