// Stand-in for the media engine's VideoRef: the media item as the play-info JSON describes it
// (status, video_id, media_type, video_duration in seconds, video_list of variants).
package com.ss.ttvideoengine.model;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a play-info object: any media_type other than "video" counts as audio, and getValueInt
 * answers only the media-type key, else 0.
 */
public class VideoRef {
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int VALUE_MEDIA_TYPE = 7;

    public int mStatus;
    public String mVideoId;
    public int mMediaType;
    public double mVideoDuration;
    public List<VideoInfo> videoInfoList = new ArrayList<>();

    public void extractFields(JSONObject json) {
        mStatus = json.optInt("status");
        mVideoId = json.optString("video_id");
        mMediaType = "video".equals(json.optString("media_type")) ? TYPE_VIDEO : TYPE_AUDIO;
        mVideoDuration = json.optDouble("video_duration", 0);
        videoInfoList.clear();
        JSONArray list = json.optJSONArray("video_list");
        for (int i = 0; list != null && i < list.length(); i++) {
            VideoInfo info = new VideoInfo();
            info.extractFields(list.optJSONObject(i));
            videoInfoList.add(info);
        }
    }

    public int getValueInt(int key) {
        return key == VALUE_MEDIA_TYPE ? mMediaType : 0;
    }

    public List<VideoInfo> getVideoInfoList() {
        return videoInfoList;
    }
}
