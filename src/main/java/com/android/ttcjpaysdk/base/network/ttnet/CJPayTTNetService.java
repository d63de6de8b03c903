/*
 * Builds one Retrofit per base URL string, caches it, and creates service interfaces from it.
 * getRetrofit returns the cached instance when there is one. Otherwise it copies the current
 * interceptor list from CJPayTTNetInterceptorManager and builds a new Retrofit with the shared
 * provider. Interceptors registered after the first request for a URL therefore never reach that
 * URL's Retrofit. Both methods synchronize on the class, which guards the map.
 */
package com.android.ttcjpaysdk.base.network.ttnet;

import android.text.TextUtils;

import com.bytedance.retrofit2.client.a_2;
import retrofit2.Retrofit;
import com.bytedance.ttnet.f.c;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CJPayTTNetService {
    private static Map<String, Retrofit> sRetrofitMap = new HashMap();

    public static synchronized <S> S createRetrofitService(String str, Class<S> cls) {
        return RetrofitUtils.a(getRetrofit(str), cls);
    }

    private static a_2.a_3 provider = new a_2.a_3() {

        @Override
        public a_2 get() {
            return new c();
        }
    };

    private static synchronized Retrofit getRetrofit(String str) {
        // An empty or null URL returns null without caching, and createRetrofitService passes that
        // null on to RetrofitUtils.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Retrofit cached = sRetrofitMap.get(str);
        if (cached != null) {
            return cached;
        }
        ArrayList arrayList = new ArrayList();
        if (CJPayTTNetInterceptorManager.getTTNetInterceptors() != null) {
            arrayList.addAll(CJPayTTNetInterceptorManager.getTTNetInterceptors());
        }
        Retrofit retrofit = RetrofitUtils.a(str, arrayList, null, null, provider);
        sRetrofitMap.put(str, retrofit);
        return retrofit;
    }
}
