// Stand-in for the ByteDance Retrofit fork's text body (TypedString), in UTF-8.
package com.bytedance.retrofit2.c;

import java.nio.charset.StandardCharsets;

public class i extends e {
    public i(String text) {
        super("text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
