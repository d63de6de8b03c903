// Stand-in for the update SDK's dialog settings (not served): a = host activity, b = check
// interval in ms, c = whether the check may run automatically.
package com.ss.android.update;

import android.app.Activity;
import java.lang.ref.WeakReference;

public class af {
    public WeakReference<Activity> a;
    public long b;
    public boolean c;
}
