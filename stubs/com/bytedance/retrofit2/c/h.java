// Stand-in for the ByteDance Retrofit fork's request body (TypedOutput): its type and bytes.
package com.bytedance.retrofit2.c;

import java.io.IOException;
import java.io.OutputStream;

public interface h {
    String mimeType();

    long length();

    void writeTo(OutputStream out) throws IOException;
}
