// Stand-in for the TTNet HTTP client: all calls share one OkHttp client.
package com.bytedance.ttnet.f;

import com.bytedance.retrofit2.client.a_2;
import okhttp3.OkHttpClient;

public class c implements a_2 {
    private static final OkHttpClient SHARED = new OkHttpClient();

    @Override
    public OkHttpClient client() {
        return SHARED;
    }
}
