// Stand-in for the downloader's named thread factory (outside, not served): the app only tells
// its factories apart from the others by this type; nothing here makes one.
package com.ss.android.socialbase.downloader.g;

import java.util.concurrent.ThreadFactory;

public abstract class a_2 implements ThreadFactory {
}
