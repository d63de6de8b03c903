// Stand-in for the image monitor's Fresco request listener: when a request ends it builds the
// extras (uri, prefetch, the provider's extras) and hands them to the registered reporter.
package com.b.a;

import android.util.Pair;
import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public class d extends BaseRequestListener {
    private final Map<String, Object> callerContexts = new HashMap<>();

    @Override
    public synchronized void onRequestStart(ImageRequest request, Object callerContext, String requestId, boolean isPrefetch) {
        callerContexts.put(requestId, callerContext);
    }

    @Override
    public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
        report(true, request, requestId, isPrefetch);
    }

    @Override
    public void onRequestFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
        report(false, request, requestId, isPrefetch);
    }

    private void report(boolean success, ImageRequest request, String requestId, boolean isPrefetch) {
        Object callerContext;
        synchronized (this) {
            callerContext = callerContexts.remove(requestId);
        }
        h reporter = c.reporter;
        if (reporter == null) {
            return;
        }
        JSONObject extras = new JSONObject();
        try {
            extras.put("uri", request == null ? null : String.valueOf(request.getSourceUri()));
            extras.put("is_prefetch", isPrefetch);
            f provider = c.provider;
            if (provider != null) {
                Pair<Boolean, Map<String, Object>> more = provider.a(request, callerContext, requestId, extras, isPrefetch, true);
                extras.put("is_request_network", more.first);
                for (Map.Entry<String, Object> entry : more.second.entrySet()) {
                    extras.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
            // A malformed extra leaves the report without it.
        }
        reporter.a(success, requestId, extras);
    }
}
