// Stand-in for the socialbase downloader SDK (not served): the host's app info (context, aid, device id, channel, update version, version name, package, extra hosts).
package com.ss.android.socialbase.a;

import android.content.Context;

public interface b {
    Context a();
    String b();
    String c();
    String d();
    long e();
    String f();
    String g();
    String[] h();
}
