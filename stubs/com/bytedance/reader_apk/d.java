// Stand-in for the APK channel reader (outside, not served): reads the channel written into the
// APK's signing block. This build writes none, so it answers null and AppInfoHolder falls back to the
// manifest's meta_channel.
package com.bytedance.reader_apk;

import android.content.Context;

public final class d {
    private d() {}

    public static String a(Context context) {
        return null;
    }
}
