// Stand-in for the security SDK's fork class (outside, not served): its Retrofit service of a whole url, a POST of a
// body and a GET, each with the fork's header list (sent as RetrofitUtils.a(url, TN.class) sends a tagged list).
package com.bytedance.mobsec.matrix.utils.m;

import com.bytedance.retrofit2.c.e;
import com.bytedance.retrofit2.c.g;
import com.bytedance.retrofit2.client.b;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Tag;
import retrofit2.http.Url;

public interface TN {
    @POST
    Call<g> p1(@Url String url, @Tag List<b> headers, @Body e body);

    @GET
    Call<g> p2(@Url String url, @Tag List<b> headers);
}
