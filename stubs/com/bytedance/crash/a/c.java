// Stand-in for the crash SDK's ALog collector: asked to flush the log before a crash is packed.
package com.bytedance.crash.a;

public interface c {
    void a();
}
