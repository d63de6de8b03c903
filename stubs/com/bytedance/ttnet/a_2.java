// Stand-in for TTNet's host depend (outside, not served), as the app implements it: context,
// settings kept across processes, TNC hosts, common params and event hooks.
package com.bytedance.ttnet;

import android.content.Context;
import java.util.ArrayList;
import java.util.Map;
import org.json.JSONObject;

public abstract class a_2 {
    public abstract Context d();

    /** Whether Cronet may be used. */
    public abstract boolean P_();

    public abstract void a(Context context, String tag, String label, JSONObject params);

    public abstract void a(Context context, JSONObject setting);

    public abstract int a(Context context, String key, int defaultValue);

    public abstract String a(Context context, String key, String defaultValue);

    public abstract void a(Context context, Map<String, ?> values);

    public abstract ArrayList<String> l();

    public abstract String[] g();

    public abstract int m();

    public abstract String h();

    public abstract Map<String, String> n();

    public abstract String j();

    public abstract String b();

    public abstract Map<String, String> c();

    public abstract boolean f();

    public abstract String i();

    public abstract Map<String, String> a(int type);

    public abstract void k();
}
