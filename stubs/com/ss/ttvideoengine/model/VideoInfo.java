// Stand-in for the media engine's VideoInfo: one variant (URL, file hash, quality, size) of a media item.
package com.ss.ttvideoengine.model;

import com.ss.ttvideoengine.Resolution;
import org.json.JSONObject;

/**
 * Holds one variant read by extractFields; getValueStr answers only the file-hash and quality
 * keys, else null.
 */
public class VideoInfo {
    public static final int VALUE_FILE_HASH = 15;
    public static final int VALUE_QUALITY = 18;

    public String mMainUrl;
    public String mFileHash;
    public String mQuality;
    public String mDefinition;
    public long mSize;
    public int mBitrate;

    public void extractFields(JSONObject json) {
        mMainUrl = json.optString("main_url");
        mFileHash = json.optString("file_hash");
        mQuality = json.optString("quality");
        mDefinition = json.optString("definition");
        mSize = json.optLong("size");
        mBitrate = json.optInt("bitrate");
    }

    public String getValueStr(int key) {
        if (key == VALUE_FILE_HASH) return mFileHash;
        if (key == VALUE_QUALITY) return mQuality;
        return null;
    }

    public Resolution getResolution() {
        return Resolution.of(mDefinition);
    }

    @Override
    public String toString() {
        return mQuality + " " + mMainUrl;
    }
}
