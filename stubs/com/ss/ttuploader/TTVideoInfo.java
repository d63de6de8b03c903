// Stand-in for the TT uploader SDK (outside, not served): what a video upload reports.
package com.ss.ttuploader;

public class TTVideoInfo {
    /** The server's id of the uploaded video, once the upload is done. */
    public String mVideoId;
}
