// Stand-in for the media engine's global application context holder.
package com.ss.ttvideoengine;

import android.content.Context;

public class AppInfo {
    public static Context mContext;
}
