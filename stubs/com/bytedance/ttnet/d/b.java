// Stand-in for TTNet's request log (timing info of one request), handed to image monitors and the
// api monitor: the fields the app reads, as the client fills them (this build's client fills none).
package com.bytedance.ttnet.d;

import org.json.JSONObject;

public class b {
    /** Log id, or the remote IP. */
    public String a;
    /** Whether the request was a download. */
    public boolean A;
    /** Retry counts of the request. */
    public final Event b = new Event();
    /** Milestones, ms: app-level start, before interceptors, start, response, body read, end. */
    public long c, d, e, f, g, h;
    public int i;
    /** Timings, ms: dns, connect, ssl, send, receive, total, waiting. */
    public long j, k, l, m, o, r, q;
    public boolean p;
    /** Bytes sent and received. */
    public long s, t;
    /** 0 when the timings above were measured. */
    public int v;
    public String y;
    public JSONObject z;

    public static final class Event {
        public int cdn_request_num;
        public int https_to_http;
    }
}
