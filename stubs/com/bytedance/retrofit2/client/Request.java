// Stand-in for the ByteDance Retrofit fork's request as its interceptors see it: url, method,
// headers and body. newBuilder().a(url) / .a(headers) / .b() makes a changed copy; Builder and
// a_2 make a new one (a_2 without a url: the client's base url is used).
package com.bytedance.retrofit2.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Request {
    private final String method;
    private final String url;
    private final List<b> headers;
    private final com.bytedance.retrofit2.c.h body;

    public Request(String method, String url, List<b> headers) {
        this(method, url, headers, null);
    }

    public Request(String method, String url, List<b> headers, com.bytedance.retrofit2.c.h body) {
        this.method = method;
        this.url = url;
        this.headers = Collections.unmodifiableList(new ArrayList<>(headers == null ? new ArrayList<b>() : headers));
        this.body = body;
    }

    public com.bytedance.retrofit2.c.h getBody() {
        return body;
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
        private final com.bytedance.retrofit2.c.h body;

        a(Request request) {
            method = request.method;
            url = request.url;
            headers = request.headers;
            body = request.body;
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
            return new Request(method, url, headers, body);
        }
    }

    /** A new request: a body makes it a POST. */
    public static final class Builder {
        private String url;
        private List<b> headers;
        private com.bytedance.retrofit2.c.h body;

        public Builder url(String value) {
            url = value;
            return this;
        }

        public Builder headers(List<b> value) {
            headers = value;
            return this;
        }

        public Builder a(com.bytedance.retrofit2.c.h value) {
            body = value;
            return this;
        }

        public Request build() {
            return new Request(body == null ? "GET" : "POST", url, headers, body);
        }
    }

    /** A new request to the client's base url: a(body) makes a POST, a() a GET. */
    public static final class a_2 {
        private List<b> headers;
        private com.bytedance.retrofit2.c.h body;

        public a_2 a(com.bytedance.retrofit2.c.h value) {
            body = value;
            return this;
        }

        public a_2 a() {
            body = null;
            return this;
        }

        public a_2 a(List<b> value) {
            headers = value;
            return this;
        }

        public Request b() {
            return new Request(body == null ? "GET" : "POST", null, headers, body);
        }
    }
}
