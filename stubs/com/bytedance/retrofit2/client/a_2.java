// Stand-in for the ByteDance Retrofit fork's HTTP client; here it hands out the OkHttp client that
// carries the calls. a_3 is its provider.
package com.bytedance.retrofit2.client;

import okhttp3.OkHttpClient;

public interface a_2 {
    OkHttpClient client();

    interface a_3 {
        a_2 get();
    }
}
