// Stand-in for the media engine's preload callback value. Keys: 1 using URL, 2 done, 3 failed, 5 cancelled.
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.utils.Error;
import java.util.List;

public class PreLoaderItemCallBackInfo {
    private final int key;
    public Error preloadError;
    public List<VideoInfo> usingUrlInfos;

    public PreLoaderItemCallBackInfo(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
