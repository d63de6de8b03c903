// Stand-in for the media engine's preload task: the first preloadSize bytes of one variant.
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.model.VideoModel;

public class PreloaderVideoModelItem {
    public interface CallBackListener {
        void onCallBackListener(PreLoaderItemCallBackInfo info);
    }

    final VideoModel videoModel;
    final Resolution resolution;
    final long preloadSize;
    CallBackListener listener;
    volatile boolean cancelled;

    /**
     * isH265 is ignored here; the real SDK uses it to choose the codec.
     */
    public PreloaderVideoModelItem(VideoModel videoModel, Resolution resolution, long preloadSize, boolean isH265) {
        this.videoModel = videoModel;
        this.resolution = resolution;
        this.preloadSize = preloadSize;
    }

    public void setPriorityLevel(int level) {
    }

    public void setCallBackListener(CallBackListener listener) {
        this.listener = listener;
    }
}
