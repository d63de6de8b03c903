// Stand-in for the ByteDance Retrofit fork's response body (TypedInput): its type, length and
// stream.
package com.bytedance.retrofit2.c;

import java.io.IOException;
import java.io.InputStream;

public interface g {
    String mimeType();

    long length();

    InputStream in() throws IOException;
}
