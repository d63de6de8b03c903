// Stand-in for the ByteDance Retrofit fork's interceptor. Unlike OkHttp's, it sees the converted
// response: a_3.a() is the request, a_3.a(request) runs the rest of the chain and the call.
package com.bytedance.retrofit2.b;

import com.bytedance.retrofit2.client.Request;
import retrofit2.Response;

public interface a_2 {
    Response<?> intercept(a_3 chain) throws Exception;

    interface a_3 {
        Request a();

        Response<?> a(Request request) throws Exception;
    }
}
