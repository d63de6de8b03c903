// Stand-in for the media engine's data loader: what is cached of one media file, by cache key.
package com.ss.ttvideoengine;

public class DataLoaderHelper {
    public static class DataLoaderCacheInfo {
        public long mMediaSize;
        public long mCacheSizeFromZero;
        public String mLocalFilePath;
    }
}
