/*
 * Holds a static list of interceptors that CJPayTTNetService copies into each new Retrofit; the
 * add method ignores its string argument, and the getter returns the list itself, not a copy.
 */
package com.android.ttcjpaysdk.base.network.ttnet;

import com.bytedance.retrofit2.b.a_2;

import java.util.ArrayList;
import java.util.List;

public class CJPayTTNetInterceptorManager {
    private static List<a_2> mTTNetInterceptor = new ArrayList<>();

    public static void addTTNetInterceptor(String str, a_2 interceptor) {
        mTTNetInterceptor.add(interceptor);
    }

    public static List<a_2> getTTNetInterceptors() {
        return mTTNetInterceptor;
    }
}
