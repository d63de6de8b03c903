// Stand-in for the TT uploader SDK (outside, not served): an image upload's callback. what is 1
// for progress (parameter: percent), 2 for a failure, 3 when the image is stored.
package com.ss.ttuploader;

public interface TTImageXUploaderListener {
    void onNotify(int what, long parameter, TTImageXInfo info);
}
