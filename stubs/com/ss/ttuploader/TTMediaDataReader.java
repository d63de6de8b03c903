// Stand-in for the TT uploader SDK (outside, not served): the host's reader of a media file's
// bytes, by file index. getValue key 0 is the file's length.
package com.ss.ttuploader;

public interface TTMediaDataReader {
    int open(int fileIndex);

    int read(int fileIndex, long offset, byte[] data, int size);

    int close(int fileIndex);

    long getValue(int fileIndex, int key);
}
