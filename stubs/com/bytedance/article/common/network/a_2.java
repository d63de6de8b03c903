// Stand-in for the network library's plain HTTP client (outside, not served), over OkHttp: POST
// of bytes and GET, with the given headers. A status other than 2xx throws CommonHttpException.
package com.bytedance.article.common.network;

import com.bytedance.common.utility.CommonHttpException;
import java.io.IOException;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class a_2 {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** POST, the answer's bytes. */
    public byte[] b(String url, byte[] data, Map<String, String> headers, Object extra) throws IOException {
        try (Response response = execute(post(url, data, headers))) {
            return response.body().bytes();
        }
    }

    /** POST, the answer's text. */
    public String a(String url, byte[] data, Map<String, String> headers, Object extra) throws IOException {
        try (Response response = execute(post(url, data, headers))) {
            return response.body().string();
        }
    }

    /** GET, the answer's text. */
    public String a(String url, Map<String, String> headers, Object extra) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        addHeaders(builder, headers);
        try (Response response = execute(builder.build())) {
            return response.body().string();
        }
    }

    private static Request post(String url, byte[] data, Map<String, String> headers) {
        String type = headers == null ? null : headers.get("Content-Type");
        RequestBody body = RequestBody.create(type == null ? null : MediaType.parse(type),
                data == null ? new byte[0] : data);
        Request.Builder builder = new Request.Builder().url(url).post(body);
        addHeaders(builder, headers);
        return builder.build();
    }

    private static void addHeaders(Request.Builder builder, Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
        }
    }

    private static Response execute(Request request) throws IOException {
        Response response = CLIENT.newCall(request).execute();
        if (!response.isSuccessful()) {
            int code = response.code();
            response.close();
            throw new CommonHttpException(code, "http " + code, null);
        }
        return response;
    }
}
