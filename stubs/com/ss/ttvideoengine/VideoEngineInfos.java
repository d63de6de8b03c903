// Stand-in for the media engine's info event: a key and the values that key carries.
package com.ss.ttvideoengine;

import java.util.List;

public class VideoEngineInfos {
    public String key;
    public List<String> urlInfos;
    public String usingMDLPlayTaskKey;
    public long usingMDLHitCacheSize;

    public String getKey() {
        return key;
    }

    public List<String> getUrlInfos() {
        return urlInfos;
    }

    public String getUsingMDLPlayTaskKey() {
        return usingMDLPlayTaskKey;
    }

    public long getUsingMDLHitCacheSize() {
        return usingMDLHitCacheSize;
    }
}
