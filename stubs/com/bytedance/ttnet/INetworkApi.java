// Stand-in for TTNet's plain client API (outside, not served): a GET of a path under the base url
// that RetrofitUtils.a(url, INetworkApi.class) was given, with the query as a map and the headers
// as the fork's header list, answering the body as text. The flag, the size cap and the extra
// info ride as request tags; the header list is sent by the client that RetrofitUtils builds.
package com.bytedance.ttnet;

import com.bytedance.retrofit2.client.b;
import java.util.List;
import java.util.Map;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Tag;
import retrofit2.http.Url;

public interface INetworkApi {
    @GET
    Call<String> doGet(@Tag Boolean addCommonParams, @Tag Integer maxLength, @Url String path,
            @QueryMap Map<String, String> query, @Tag List<b> headers, @Tag Object extraInfo);
}
