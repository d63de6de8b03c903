// Stand-in for TTNet's Cronet I/O exception (outside, not served): a failed request's HTTP status,
// its request log (JSON text) and its request info. The OkHttp-based client stand-in never throws
// it; ErrorConverter reads it when a client does.
package com.bytedance.frameworks.baselib.network.http.cronet.impl;

import java.io.IOException;
import org.json.JSONObject;

public class CronetIOException extends IOException {
    private final int statusCode;
    private final String requestLog;
    private final RequestInfo requestInfo;

    public CronetIOException(String message, int statusCode, String requestLog, RequestInfo requestInfo) {
        super(message);
        this.statusCode = statusCode;
        this.requestLog = requestLog;
        this.requestInfo = requestInfo;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getRequestLog() {
        return requestLog;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    /** b: the response status, when one arrived; z: extra details such as the exception ("ex"). */
    public static class RequestInfo {
        public Status b;
        public JSONObject z;
    }

    public static class Status {
        public Integer status;
    }
}
