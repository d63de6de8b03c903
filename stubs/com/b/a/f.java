// Stand-in for the image monitor's extras provider: whether a request went to the network, and
// the extras to report with it.
package com.b.a;

import android.util.Pair;
import com.facebook.imagepipeline.request.ImageRequest;
import java.util.Map;
import org.json.JSONObject;

public interface f {
    Pair<Boolean, Map<String, Object>> a(ImageRequest request, Object callerContext, String requestId,
            JSONObject extras, boolean isPrefetch, boolean lastAttempt);
}
