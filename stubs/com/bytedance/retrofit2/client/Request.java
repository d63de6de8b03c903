// Stand-in for the ByteDance Retrofit fork's request as its interceptors see it: url, method and
// headers. newBuilder().a(url) / .a(headers) / .b() makes a changed copy.
package com.bytedance.retrofit2.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Request {
    private final String method;
    private final String url;
    private final List<b> headers;

    public Request(String method, String url, List<b> headers) {
        this.method = method;
        this.url = url;
        this.headers = Collections.unmodifiableList(new ArrayList<>(headers));
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public List<b> getHeaders() {
        return headers;
    }

    public a newBuilder() {
        return new a(this);
    }

    /** Builder. */
    public static final class a {
        private final String method;
        private String url;
        private List<b> headers;

        a(Request request) {
            method = request.method;
            url = request.url;
            headers = request.headers;
        }

        public a a(String newUrl) {
            url = newUrl;
            return this;
        }

        public a a(List<b> newHeaders) {
            headers = newHeaders;
            return this;
        }

        public Request b() {
            return new Request(method, url, headers);
        }
    }
}
