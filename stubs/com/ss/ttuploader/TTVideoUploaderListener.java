// Stand-in for the TT uploader SDK (outside, not served): a video upload's callbacks. onNotify's what
// is 1 for progress (parameter: percent), 0 when the video is stored, 2 for a failure.
package com.ss.ttuploader;

public interface TTVideoUploaderListener {
    void onNotify(int what, long parameter, TTVideoInfo info);

    void onLog(int level, int subLevel, String log);

    void onUploadVideoStage(int stage, long timestamp);

    int videoUploadCheckNetState(int errorCode, int tryCount);

    String getStringFromExtern(int key);
}
