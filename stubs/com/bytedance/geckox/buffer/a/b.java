// Stand-in for the Gecko offline-resource SDK (outside, not served): the buffer a package is
// downloaded into, over the stream the SDK gives it.
package com.bytedance.geckox.buffer.a;

import java.io.FilterOutputStream;
import java.io.OutputStream;

public class b extends FilterOutputStream {
    public b(OutputStream out) {
        super(out);
    }
}
