// Stand-in for the TTNet HTTP client: each instance carries its calls on one OkHttp client, made
// on first use, so it trusts what the platform trusts at that time.
package com.bytedance.ttnet.f;

import com.bytedance.retrofit2.client.a_2;
import okhttp3.OkHttpClient;

public class c implements a_2 {
    private OkHttpClient client;

    @Override
    public synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
