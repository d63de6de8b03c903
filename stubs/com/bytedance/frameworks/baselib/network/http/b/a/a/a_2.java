// Stand-in for the network library's Gson converter factory; hands on to Square's GsonConverterFactory.
package com.bytedance.frameworks.baselib.network.http.b.a.a;

import com.google.gson.Gson;
import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

public final class a_2 {
    private a_2() {
    }

    public static Converter.Factory a(Gson gson) {
        return GsonConverterFactory.create(gson);
    }
}
