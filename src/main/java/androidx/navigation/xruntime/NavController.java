/*
 * Keeps a deque of destinations that mirrors what the navigators report. navigate resolves an
 * action or destination id, pops up to popUpTo first, then hands the destination to its navigator.
 * The navigator's reports come back through handleNavigatorNavigated, which grows or trims the
 * deque and notifies listeners. Saved navigator state waits until a graph exists, so restoreState
 * may run before or after setGraph.
 */
package androidx.navigation.xruntime;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.navigation.xcommon.NavAction;
import androidx.navigation.xcommon.NavDestination;
import androidx.navigation.xcommon.NavGraphNavigator;
import androidx.navigation.xcommon.Navigator;
import androidx.navigation.xcommon.NavigatorProvider;
import androidx.navigation.xcommon.e;
import androidx.navigation.xcommon.g;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds a navigation graph and its navigators, follows the destinations they navigate to and tells
 * its listeners of each one.
 */
public class NavController {
    private static final String KEY_NAVIGATOR_STATE = "android-support-nav:controller:navigatorState:";

    /** Told of each destination navigated to. */
    public interface a_2 {
        void a(NavController controller, NavDestination destination);
    }

    private final Context mContext;
    /**
     * The provider adds this controller as a listener of each navigator it registers, so their add
     * and pop reports reach handleNavigatorNavigated.
     */
    private final NavigatorProvider mNavigatorProvider =
            new NavigatorProvider(this::handleNavigatorNavigated);
    /**
     * Copy-on-write, so a listener may add or remove listeners while dispatchOnNavigated iterates.
     */
    private final CopyOnWriteArrayList<a_2> mListeners = new CopyOnWriteArrayList<>();
    /**
     * The last element is the current destination; in this class it changes only in
     * handleNavigatorNavigated.
     */
    protected final Deque<NavDestination> mBackStack = new ArrayDeque<>();
    private e mGraph;
    private Bundle mNavigatorStateToRestore;
    private c mInflater;

    public NavController(Context context) {
        mContext = context;
        // Registered here so that "navigation" tags can be inflated and graph destinations
        // navigated to.
        mNavigatorProvider.a(new NavGraphNavigator());
    }

    public Context getContext() {
        return mContext;
    }

    public NavigatorProvider getNavigatorProvider() {
        return mNavigatorProvider;
    }

    public c getNavInflater() {
        if (mInflater == null) {
            mInflater = new c(mContext, mNavigatorProvider);
        }
        return mInflater;
    }

    public e getGraph() {
        return mGraph;
    }

    /** Sets the graph, hands each navigator its saved state, then opens the start destination. */
    public void setGraph(e graph, Bundle startArgs) {
        mGraph = graph;
        restoreNavigatorStates();
        // Skipped when the deque already holds destinations, so the start destination is not
        // opened a second time.
        if (mBackStack.isEmpty()) {
            graph.a(startArgs, null);
        }
    }

    public void addOnNavigatedListener(a_2 listener) {
        mListeners.add(listener);
    }

    public void removeOnNavigatedListener(a_2 listener) {
        mListeners.remove(listener);
    }

    protected void dispatchOnNavigated(NavDestination destination) {
        for (a_2 listener : mListeners) {
            listener.a(this, destination);
        }
    }

    /** Follows a navigator: effect 1 adds the destination, 2 pops back to it. */
    public void handleNavigatorNavigated(Navigator<?> navigator, int destId, int backStackEffect) {
        // An id outside the graph is dropped without changing the deque or notifying listeners.
        NavDestination destination = findDestination(destId);
        if (destination == null) {
            return;
        }
        if (backStackEffect == 1) {
            mBackStack.add(destination);
        } else if (backStackEffect == 2) {
            // Trims from the end until the reported id is on top. With [A, B, C] and effect 2 for
            // A, C and B are removed; an id not in the deque empties it. Other effect values leave
            // the deque as it is but still notify listeners.
            while (!mBackStack.isEmpty() && mBackStack.peekLast().g() != destId) {
                mBackStack.removeLast();
            }
        }
        dispatchOnNavigated(destination);
    }

    public NavDestination findDestination(int destId) {
        if (mGraph == null) {
            return null;
        }
        // The root graph is checked on its own because findNode only searches its children.
        if (mGraph.g() == destId) {
            return mGraph;
        }
        return mGraph.findNode(destId);
    }

    /** An action of the current destination or of the graphs that hold it. */
    public NavAction findAction(int actionId) {
        // Before anything is on the deque, actions come from the root graph.
        NavDestination current = mBackStack.isEmpty() ? mGraph : mBackStack.peekLast();
        return current == null ? null : current.getAction(actionId);
    }

    public void navigate(int destId) {
        navigate(destId, null, null);
    }

    public void navigate(int destId, Bundle args) {
        navigate(destId, args, null);
    }

    public void navigate(int destId, Bundle args, g navOptions) {
        // destId is tried first as an action id of the current destination; the action's own
        // options apply only when the caller passed none.
        NavAction action = findAction(destId);
        if (action != null) {
            destId = action.a();
            if (navOptions == null) {
                navOptions = action.b();
            }
        }
        // A popUpTo of 0 means no pop; otherwise the deque is popped before the new destination
        // opens.
        if (navOptions != null && navOptions.l() != 0) {
            popBackStack(navOptions.l(), navOptions.m());
        }
        NavDestination destination = findDestination(destId);
        if (destination == null) {
            throw new IllegalArgumentException("navigation destination "
                    + NavDestination.getDisplayName(mContext, destId) + " is unknown to this NavController");
        }
        destination.a(args, navOptions);
    }

    /** Opens the graph's destination for the intent's link; false when none matches. */
    public boolean onHandleDeepLink(Intent intent) {
        if (intent == null || intent.getData() == null || mGraph == null) {
            return false;
        }
        androidx.core.util.Pair<NavDestination, Bundle> match = mGraph.a(intent.getData());
        if (match == null) {
            return false;
        }
        // Deep links open with no options, so nothing is popped first.
        match.first.a(match.second, null);
        return true;
    }

    public boolean popBackStack() {
        NavDestination top = mBackStack.peekLast();
        // Returns false on an empty deque or when the top's navigator cannot pop, as the activity
        // and graph navigators here answer.
        return top != null && top.getNavigator().popBackStack();
    }

    public boolean popBackStack(int destId, boolean inclusive) {
        boolean popped = false;
        // The deque shrinks only when the popped navigator reports effect 2 back; each pass reads
        // the top afresh. With [A, B, C] and destId B, a non-inclusive pop removes C and stops at
        // B; an inclusive pop removes C, then B, and stops.
        while (!mBackStack.isEmpty()) {
            NavDestination top = mBackStack.peekLast();
            if (top.g() == destId && !inclusive) {
                break;
            }
            if (!top.getNavigator().popBackStack()) {
                break;
            }
            popped = true;
            if (top.g() == destId) {
                break;
            }
        }
        return popped;
    }

    /** The navigators' own states, for restoreState. */
    public Bundle saveState() {
        // Returns null when no navigator has state. Each bundle is keyed by the prefix plus the
        // navigator's tag name, which restoreNavigatorStates reads back.
        Bundle state = null;
        for (Map.Entry<String, Navigator<? extends NavDestination>> entry : mNavigatorProvider.getAll().entrySet()) {
            Bundle navigatorState = entry.getValue().onSaveState();
            if (navigatorState != null) {
                if (state == null) {
                    state = new Bundle();
                }
                state.putBundle(KEY_NAVIGATOR_STATE + entry.getKey(), navigatorState);
            }
        }
        return state;
    }

    /** Kept until the graph is set, then handed to each navigator. */
    public void restoreState(Bundle state) {
        mNavigatorStateToRestore = state;
        if (mGraph != null) {
            restoreNavigatorStates();
        }
    }

    private void restoreNavigatorStates() {
        if (mNavigatorStateToRestore == null) {
            return;
        }
        for (Map.Entry<String, Navigator<? extends NavDestination>> entry : mNavigatorProvider.getAll().entrySet()) {
            Bundle navigatorState = mNavigatorStateToRestore.getBundle(KEY_NAVIGATOR_STATE + entry.getKey());
            if (navigatorState != null) {
                entry.getValue().onRestoreState(navigatorState);
            }
        }
        // Cleared so the same state is applied only once, even if setGraph runs again.
        mNavigatorStateToRestore = null;
    }
}
