// Stand-in for the media engine's network client type: the app supplies the implementation
// (MediaNetClient) that fetches play-info JSON for the engine.
package com.ss.ttvideoengine.net;

import com.ss.ttvideoengine.utils.Error;
import java.util.Map;
import org.json.JSONObject;

public abstract class TTVNetClient {
    public interface CompletionListener {
        void onCompletion(JSONObject json, Error error);
    }

    public abstract void startTask(String url, CompletionListener listener);

    public abstract void startTask(String url, Map<String, String> headers, CompletionListener listener);

    public abstract void cancel();
}
