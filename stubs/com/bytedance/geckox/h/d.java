// Stand-in for the Gecko offline-resource SDK (outside, not served): a response the host's
// networking hands back (headers, body, status code and message).
package com.bytedance.geckox.h;

import java.util.Map;

public class d {
    public final Map<String, String> headers;
    public final String body;
    public final int code;
    public final String msg;

    public d(Map<String, String> headers, String body, int code, String msg) {
        this.headers = headers;
        this.body = body;
        this.code = code;
        this.msg = msg;
    }
}
