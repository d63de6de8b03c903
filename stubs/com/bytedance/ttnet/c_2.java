// Stand-in for TTNet's plain client by base url (outside, not served), over OkHttp: newSsCall(r)
// makes a call of r (to r's url, else the base url) whose a() runs it and answers the status and
// body. A status other than 2xx is an answer too.
package com.bytedance.ttnet;

import com.bytedance.retrofit2.c.e;
import com.bytedance.retrofit2.c.g;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.b;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class c_2 {
    private static final com.bytedance.ttnet.f.c CLIENT = new com.bytedance.ttnet.f.c();
    private final String baseUrl;

    private c_2(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** Why Cronet failed to start; this build has no Cronet. */
    public static String a() {
        return null;
    }

    public static c_2 a(String baseUrl) {
        return new c_2(baseUrl);
    }

    public Call newSsCall(Request request) {
        return new Call(request.getUrl() != null ? request.getUrl() : baseUrl, request);
    }

    public static final class Call {
        private final String url;
        private final Request request;

        Call(String url, Request request) {
            this.url = url;
            this.request = request;
        }

        public Response a() throws IOException {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
            for (b header : request.getHeaders()) {
                builder.header(header.getName(), header.getValue());
            }
            if (request.getBody() != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                request.getBody().writeTo(out);
                builder.method(request.getMethod(),
                        RequestBody.create(MediaType.parse(request.getBody().mimeType()), out.toByteArray()));
            }
            try (okhttp3.Response response = CLIENT.client().newCall(builder.build()).execute()) {
                okhttp3.ResponseBody body = response.body();
                String type = body == null || body.contentType() == null ? null : body.contentType().toString();
                return new Response(response.code(), new e(type, body == null ? new byte[0] : body.bytes()));
            }
        }
    }

    public static final class Response {
        private final int status;
        private final g body;

        Response(int status, g body) {
            this.status = status;
            this.body = body;
        }

        public int getStatus() {
            return status;
        }

        public g getBody() {
            return body;
        }
    }
}
