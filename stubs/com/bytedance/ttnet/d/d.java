// Stand-in for TTNet's per-request options (the request's tag): the connect, read and write
// timeouts, in milliseconds, that a request asks for.
package com.bytedance.ttnet.d;

public class d {
    public long timeout_connect;
    public long timeout_read;
    public long timeout_write;
}
