// Stand-in for the heap-dump shrinker (outside, not served): the dump is Android's own; nothing
// is shrunk.
package com.bytedance.tailor;

import android.os.Debug;
import java.io.IOException;

public final class Tailor {
    private Tailor() {
    }

    public static void dumpHprofData(String path, boolean shrink) throws IOException {
        Debug.dumpHprofData(path);
    }
}
