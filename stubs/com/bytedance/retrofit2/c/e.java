// Stand-in for the ByteDance Retrofit fork's byte-array body (TypedByteArray), readable and
// writable.
package com.bytedance.retrofit2.c;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A byte-array body that serves as both request and response body, each stream read starting again
 * at the first byte.
 */
public class e implements h, g {
    private final String mimeType;
    private final byte[] bytes;

    public e(String mimeType, byte[] bytes) {
        this.mimeType = mimeType == null ? "application/unknown" : mimeType;
        this.bytes = bytes == null ? new byte[0] : bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public String mimeType() {
        return mimeType;
    }

    @Override
    public long length() {
        return bytes.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(bytes);
    }

    @Override
    public InputStream in() {
        return new ByteArrayInputStream(bytes);
    }
}
