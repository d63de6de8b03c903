// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): requests to the pay and settings servers, made
// over OkHttp on a thread of their own. The answer (a JSON object) or the failure (with
// error_code and error_message) is handed back on the main thread.
package com.android.ttcjpaysdk.base.network;

import android.os.Handler;
import android.os.Looper;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class CJPayNetworkManager {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private CJPayNetworkManager() {
    }

    public static ICJPayRequest get(String url, Map<String, String> headers, ICJPayCallback callback) {
        return send(new Request.Builder().url(url), headers, callback);
    }

    public static ICJPayRequest postForm(String url, Map<String, String> params, Map<String, String> headers, ICJPayCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) form.add(e.getKey(), e.getValue());
            }
        }
        return send(new Request.Builder().url(url).post(form.build()), headers, callback);
    }

    /** The answer's "response" object read into the bean the callback names. */
    public static <T> ICJPayRequest postForm(String url, Map<String, String> params, Map<String, String> headers, ICJPayNetWorkCallback<T> callback) {
        Class<T> type = beanType(callback);
        return postForm(url, params, headers, new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject json) {
                T bean = type == null ? null : CJPayJsonParser.fromJson(json.optJSONObject("response"), type);
                if (bean != null) callback.onSuccess(bean);
                else onFailure(json);
            }

            @Override
            public void onFailure(JSONObject json) {
                callback.onFailure(json.optString("error_code"), json.optString("error_message"));
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> beanType(Object callback) {
        for (Type type : callback.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == ICJPayNetWorkCallback.class) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class) return (Class<T>) arg;
            }
        }
        return null;
    }

    private static ICJPayRequest send(Request.Builder builder, Map<String, String> headers, ICJPayCallback callback) {
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) builder.header(e.getKey(), e.getValue());
            }
        }
        Call call;
        try {
            call = CLIENT.newCall(builder.build());
        } catch (IllegalArgumentException e) {
            MAIN.post(() -> callback.onFailure(failure(e.getMessage())));
            return () -> { };
        }
        new Thread(() -> {
            JSONObject answer;
            boolean ok;
            try (Response response = call.execute()) {
                answer = new JSONObject(response.body() == null ? "{}" : response.body().string());
                ok = response.isSuccessful();
            } catch (Exception e) {
                answer = failure(e.getMessage());
                ok = false;
            }
            JSONObject result = answer;
            boolean success = ok;
            MAIN.post(() -> {
                if (call.isCanceled()) return;
                if (success) callback.onResponse(result);
                else callback.onFailure(result);
            });
        }, "cjpay-net").start();
        return call::cancel;
    }

    private static JSONObject failure(String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("error_code", "-1");
            json.put("error_message", message == null ? "network error" : message);
        } catch (Exception ignored) {
            // Keys are plain strings.
        }
        return json;
    }
}
