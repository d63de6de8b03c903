// Stand-in for the media engine's video model: holds the parsed VideoRef of one media item.
package com.ss.ttvideoengine.model;

import com.ss.ttvideoengine.Resolution;

public class VideoModel implements IVideoModel {
    public VideoRef videoRef;

    public void setVideoRef(VideoRef ref) {
        videoRef = ref;
    }

    public VideoRef getVideoRef() {
        return videoRef;
    }

    /** The variant of the given resolution, else the first one. */
    public VideoInfo pick(Resolution resolution) {
        if (videoRef == null || videoRef.videoInfoList.isEmpty()) return null;
        for (VideoInfo info : videoRef.videoInfoList) {
            if (info.getResolution() == resolution) return info;
        }
        return videoRef.videoInfoList.get(0);
    }
}
