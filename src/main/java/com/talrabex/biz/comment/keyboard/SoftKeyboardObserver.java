/*
 * Detects the soft keyboard from layout changes. On each global layout it compares the root view's
 * height with the visible window frame and treats a gap above 200 dp as the keyboard being open.
 * Only changes between open and closed notify listeners, and a show passes the gap as the keyboard
 * height. Every method except the constructors first passes its arguments to PatchProxy and skips
 * its own body when the result is supported; dpToPx returns the proxy's value instead. detach
 * unregisters the layout listener and clears the view, context and listeners.
 */
package com.talrabex.biz.comment.keyboard;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.LinkedList;
import java.util.List;

public class SoftKeyboardObserver implements ViewTreeObserver.OnGlobalLayoutListener {
    public static ChangeQuickRedirect quickRedirect;
    
    private View rootView;
    private int keyboardHeight;
    private Context context;
    private boolean keyboardShown;
    private ViewTreeObserver viewTreeObserver;
    private final List<KeyboardListener> listeners = new LinkedList<>();

    public SoftKeyboardObserver(View rootView,Context context) {
        // Starts in the hidden state and registers for layout callbacks before the context is
        // stored.
        this(rootView, false);
        this.context = context;
    }

    private SoftKeyboardObserver(View rootView, boolean keyboardShown) {
        this.rootView = rootView;
        this.keyboardShown = keyboardShown;
        // This observer is kept so detach can also unregister from it, as it may differ from the
        // one the view returns later.
        viewTreeObserver = rootView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 932).isSupported) {
            return;
        }
        try {
            Rect currentFrame = new Rect();
            rootView.getWindowVisibleDisplayFrame(currentFrame);
            // The gap is the full root height minus the visible frame height; for example, root
            // 2400 px with frame top 0 and bottom 1500 gives 900 px, which at density 3 exceeds
            // 600 px (200 dp) and reports the keyboard shown.
            int heightDifference = rootView.getRootView().getHeight()
                    - (currentFrame.bottom - currentFrame.top);
            // Only a change of state notifies, so repeated layouts with the keyboard open send
            // nothing more; a gap exactly at the threshold changes nothing.
            if (!keyboardShown && heightDifference > dpToPx(context, 200)) {
                keyboardShown = true;
                notifyKeyboardShown(heightDifference);
            } else if (keyboardShown && heightDifference < dpToPx(context, 200)) {
                keyboardShown = false;
                notifyKeyboardHidden();
            }
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        }
    }

    public void detach() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 937).isSupported) {
            return;
        }
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        rootView = null;
        context = null;
        listeners.clear();
        // isAlive guards the stored observer, because calling remove on an observer that is no
        // longer alive throws.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnGlobalLayoutListener(this);
        }
    }

    public void addListener(final KeyboardListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, quickRedirect, false, 938).isSupported) {
            return;
        }
        // Duplicates are kept, so one listener added twice is called twice; null entries are
        // skipped when notifying.
        listeners.add(listener);
    }

    public void removeListener(final KeyboardListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, quickRedirect, false, 936).isSupported) {
            return;
        }
        // Removes only the first matching entry.
        listeners.remove(listener);
    }

    private void notifyKeyboardShown(final int keyboardHeight) {
        if (PatchProxy.proxy(new Object[]{new Integer(keyboardHeight)}, this, quickRedirect, false, 934).isSupported) {
            return;
        }
        // Records the height from the most recent show.
        this.keyboardHeight = keyboardHeight;
        // The list is iterated directly, so a callback must not add or remove listeners while it
        // runs.
        for (final KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardShown(keyboardHeight);
            }
        }
    }

    private void notifyKeyboardHidden() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 933).isSupported) {
            return;
        }
        for (final KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }

    /**
     * Simple static method used to convert a value in dp to pixel.
     *
     * @param context the current context
     * @param dp      the dp value
     * @return the value in pixels
     */
    private static float dpToPx(final Context context, final float dp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(dp)}, null, quickRedirect, true, 935);
        // Uses the display density; for example, 200 dp at density 2.75 gives 550 px.
        return result.isSupported ? ((Float) result.result).floatValue() : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public interface KeyboardListener {
        /**
         * Called when the keyboard is hidden again.
         */
        void onKeyboardHidden();

        /**
         * Called when the keyboard is shown.
         *
         * @param keyboardHeight the keyboard height in pixels
         */
        void onKeyboardShown(int keyboardHeight);
    }
}
