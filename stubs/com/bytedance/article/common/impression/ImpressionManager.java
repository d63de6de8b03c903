// Stand-in for the impression SDK's ImpressionManager. Each bound view is checked every
// checkInterval ms while attached; once the given share of it has shown for visibleDuration ms the
// listener hears true, and false when it stops showing. At most capacity views stay bound (the
// oldest bind is dropped first); binding a view again replaces its earlier bind.
package com.bytedance.article.common.impression;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImpressionManager<G extends ImpressionGroup> {
    private final int capacity;
    private final LinkedHashMap<View, Binding> bindings = new LinkedHashMap<>();

    public ImpressionManager(int capacity) {
        this.capacity = capacity;
    }

    public void bindImpression(G group, ImpressionItem item, ImpressionView impressionView,
            OnVisibilityChangedListener listener, boolean enabled) {
        if (!enabled || !(impressionView instanceof View)) {
            return;
        }
        View view = (View) impressionView;
        Binding old = bindings.remove(view);
        if (old != null) {
            view.removeCallbacks(old);
        }
        if (bindings.size() >= capacity) {
            Iterator<Map.Entry<View, Binding>> eldest = bindings.entrySet().iterator();
            Map.Entry<View, Binding> first = eldest.next();
            first.getKey().removeCallbacks(first.getValue());
            eldest.remove();
        }
        Binding binding = new Binding(view, item, listener);
        bindings.put(view, binding);
        view.post(binding);
    }

    private final class Binding implements Runnable {
        private final View view;
        private final ImpressionItem item;
        private final OnVisibilityChangedListener listener;
        private final Rect rect = new Rect();
        private long shownSince = -1;
        private boolean visible;

        Binding(View view, ImpressionItem item, OnVisibilityChangedListener listener) {
            this.view = view;
            this.item = item;
            this.listener = listener;
        }

        private boolean showing() {
            long area = (long) view.getWidth() * view.getHeight();
            if (area == 0 || !view.isShown() || !view.getGlobalVisibleRect(rect)) {
                return false;
            }
            return (float) rect.width() * rect.height() / area >= item.getVisibleRatio();
        }

        @Override
        public void run() {
            if (bindings.get(view) != this) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            if (showing()) {
                if (shownSince < 0) {
                    shownSince = now;
                }
                if (!visible && now - shownSince >= item.getVisibleDuration()) {
                    visible = true;
                    listener.onVisibilityChanged(true);
                }
            } else {
                shownSince = -1;
                if (visible) {
                    visible = false;
                    listener.onVisibilityChanged(false);
                }
            }
            view.postDelayed(this, item.getCheckInterval());
        }
    }
}
