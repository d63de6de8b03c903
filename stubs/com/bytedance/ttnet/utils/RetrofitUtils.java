// Stand-in for TTNet's RetrofitUtils: builds a served Square Retrofit on OkHttp (on the folder of
// the url it is given, which may name a whole endpoint, as a @Url call does). Strings are read
// as they come, other bodies through the given converter. The ByteDance-style interceptors
// (com.bytedance.retrofit2.b.a_2) wrap every call: they see the request, may change its url and
// headers, and see the converted response; the changed request is what OkHttp sends.
package com.bytedance.ttnet.utils;

import com.bytedance.retrofit2.b.a_2;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.b;
import com.bytedance.ttnet.f.c;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class RetrofitUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /** The request as the interceptors left it, for the call that runs on this thread. */
    private static final ThreadLocal<Request> SENT = new ThreadLocal<>();

    private RetrofitUtils() {
    }

    public static Retrofit a(String url, List<a_2> interceptors, Converter.Factory converterFactory,
            CallAdapter.Factory callAdapterFactory, com.bytedance.retrofit2.client.a_2.a_3 clientProvider) {
        com.bytedance.retrofit2.client.a_2 client = clientProvider == null ? null : clientProvider.get();
        OkHttpClient okHttp = (client == null ? new c() : client).client().newBuilder()
                .addInterceptor(chain -> {
                    Request sent = SENT.get();
                    if (sent == null) {
                        return chain.proceed(chain.request());
                    }
                    Headers.Builder headers = new Headers.Builder();
                    for (b header : sent.getHeaders()) {
                        headers.add(header.getName(), header.getValue());
                    }
                    return chain.proceed(chain.request().newBuilder().url(sent.getUrl()).headers(headers.build()).build());
                })
                .build();
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(okhttp3.HttpUrl.get(url).resolve("./")).client(okHttp)
                .addCallAdapterFactory(new InterceptingFactory(interceptors == null ? new ArrayList<>() : interceptors));
        if (callAdapterFactory != null) {
            builder.addCallAdapterFactory(callAdapterFactory);
        }
        builder.addConverterFactory(ScalarsConverterFactory.create());
        if (converterFactory != null) {
            builder.addConverterFactory(converterFactory);
        }
        return builder.build();
    }

    public static <T> T a(Retrofit retrofit, Class<T> service) {
        return retrofit == null ? null : retrofit.create(service);
    }

    /** A service on url whose header list, passed as a request tag (INetworkApi), goes out as headers. */
    public static <T> T a(String url, Class<T> service) {
        Retrofit retrofit = a(url, null, null, null, null);
        OkHttpClient okHttp = ((OkHttpClient) retrofit.callFactory()).newBuilder()
                .addInterceptor(chain -> {
                    List<?> tagged = chain.request().tag(List.class);
                    if (tagged == null) {
                        return chain.proceed(chain.request());
                    }
                    okhttp3.Request.Builder request = chain.request().newBuilder();
                    for (Object header : tagged) {
                        request.addHeader(((b) header).getName(), ((b) header).getValue());
                    }
                    return chain.proceed(request.build());
                })
                .build();
        return retrofit.newBuilder().client(okHttp).build().create(service);
    }

    private static final class InterceptingFactory extends CallAdapter.Factory {
        private final List<a_2> interceptors;

        InterceptingFactory(List<a_2> interceptors) {
            this.interceptors = interceptors;
        }

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            @SuppressWarnings("unchecked")
            CallAdapter<Object, Object> next = (CallAdapter<Object, Object>) retrofit.nextCallAdapter(this, returnType, annotations);
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return next.responseType();
                }

                @Override
                public Object adapt(Call<Object> call) {
                    return next.adapt(new InterceptedCall<>(call, interceptors));
                }
            };
        }
    }

    private static final class InterceptedCall<T> implements Call<T> {
        private final Call<T> call;
        private final List<a_2> interceptors;

        InterceptedCall(Call<T> call, List<a_2> interceptors) {
            this.call = call;
            this.interceptors = interceptors;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Response<T> execute() throws IOException {
            okhttp3.Request raw = call.request();
            List<b> headers = new ArrayList<>();
            for (int i = 0; i < raw.headers().size(); i++) {
                headers.add(new b(raw.headers().name(i), raw.headers().value(i)));
            }
            try {
                return (Response<T>) new Chain(0, new Request(raw.method(), raw.url().toString(), headers)).a(null);
            } catch (IOException | RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        }

        private final class Chain implements a_2.a_3 {
            private final int index;
            private final Request request;

            Chain(int index, Request request) {
                this.index = index;
                this.request = request;
            }

            @Override
            public Request a() {
                return request;
            }

            @Override
            public Response<?> a(Request next) throws Exception {
                Request sent = next == null ? request : next;
                if (index < interceptors.size()) {
                    return interceptors.get(index).intercept(new Chain(index + 1, sent));
                }
                SENT.set(sent);
                try {
                    return call.execute();
                } finally {
                    SENT.remove();
                }
            }
        }

        @Override
        public void enqueue(Callback<T> callback) {
            EXECUTOR.execute(() -> {
                Response<T> response;
                try {
                    response = execute();
                } catch (Throwable t) {
                    callback.onFailure(this, t);
                    return;
                }
                callback.onResponse(this, response);
            });
        }

        @Override
        public boolean isExecuted() {
            return call.isExecuted();
        }

        @Override
        public void cancel() {
            call.cancel();
        }

        @Override
        public boolean isCanceled() {
            return call.isCanceled();
        }

        @Override
        public Call<T> clone() {
            return new InterceptedCall<>(call.clone(), interceptors);
        }

        @Override
        public okhttp3.Request request() {
            return call.request();
        }

        @Override
        public Timeout timeout() {
            return call.timeout();
        }
    }
}
