// Stand-in for the Gecko offline-resource SDK (outside, not served): the host's networking, which
// the SDK asks to post its JSON requests and to download packages.
package com.bytedance.geckox.h;

import com.bytedance.geckox.buffer.a.b;

public interface c {
    d a(String url, String body) throws Exception;

    void a(String url, long offset, b outputStream) throws Exception;
}
