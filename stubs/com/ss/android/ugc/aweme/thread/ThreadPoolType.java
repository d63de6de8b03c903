// Stand-in for the thread-pool SDK's pool kinds (outside, not served): a FIXED pool keeps its core
// threads; the other kinds are the shared pools of ThreadPoolHelper.
package com.ss.android.ugc.aweme.thread;

public enum ThreadPoolType {
    FIXED,
    IO,
    DEFAULT,
    BACKGROUND,
    SCHEDULED
}
