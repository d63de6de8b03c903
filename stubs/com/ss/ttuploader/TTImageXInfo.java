// Stand-in for the TT uploader SDK (outside, not served): what an image upload reports.
package com.ss.ttuploader;

public class TTImageXInfo {
    /** The stored image's uri, once the upload is done. */
    public String mStoreUri;
    public int mFileIndex;
}
