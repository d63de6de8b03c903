// Stand-in for the security SDK's native control target: with no native core it holds no value.
package ms.bd.network;

import android.content.Context;

public final class ControlTarget {
    private static final ControlTarget INSTANCE = new ControlTarget();

    public static ControlTarget getInstance(Context context) {
        return INSTANCE;
    }

    public Object getValue() {
        return null;
    }

    public void update() {
    }
}
