// Stand-in for the media engine's play-info fetcher: asks the app's TTVNetClient for the JSON at
// the given URL and parses it into a VideoModel (status 10 is a playable item).
package com.ss.ttvideoengine.fetcher;

import android.content.Context;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.model.VideoRef;
import com.ss.ttvideoengine.net.TTVNetClient;
import com.ss.ttvideoengine.utils.Error;
import java.util.Map;
import org.json.JSONObject;

/**
 * Fetches play-info JSON through the given TTVNetClient and reports to the listener held when
 * fetchInfo starts: either an error, or a status other than 10 (onStatusException then
 * onCompletion), or a VideoModel; the resolution map and cache settings are ignored.
 */
public class VideoInfoFetcher {
    public static final String DOMAIN = "kTTVideoErrorDomainFetchingInfo";

    public interface FetcherListener {
        void onRetry(Error error);

        void onCompletion(VideoModel videoModel, Error error);

        void onStatusException(int status, String message);

        void onLog(String message);
    }

    private final TTVNetClient client;
    private FetcherListener listener;
    private String videoId;

    public VideoInfoFetcher(Context context, TTVNetClient client) {
        this.client = client;
    }

    public void setListener(FetcherListener listener) {
        this.listener = listener;
    }

    public void setResolutionMap(Map<String, String> map) {
    }

    public void setVideoID(String videoId) {
        this.videoId = videoId;
    }

    public void setUseVideoModelCache(boolean use) {
    }

    public void fetchInfo(String url, Map<String, String> headers, int apiVersion) {
        final FetcherListener target = listener;
        client.startTask(url, headers, (json, error) -> {
            if (target == null) return;
            if (error != null || json == null) {
                target.onCompletion(null, new Error(DOMAIN, error == null ? -1 : error.code,
                        error == null ? "no play info" : error.description));
                return;
            }
            JSONObject data = json.optJSONObject("data") != null ? json.optJSONObject("data") : json;
            VideoRef ref = new VideoRef();
            ref.extractFields(data);
            if (ref.mStatus != 10) {
                target.onStatusException(ref.mStatus, "video " + videoId + " not playable");
                target.onCompletion(null, new Error(DOMAIN, -9990, ref.mStatus, "status " + ref.mStatus));
                return;
            }
            VideoModel model = new VideoModel();
            model.setVideoRef(ref);
            target.onCompletion(model, null);
        });
    }
}
