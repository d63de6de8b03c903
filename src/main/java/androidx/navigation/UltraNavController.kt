/*
 * Sends every navigation request through a chain of interceptors before the base NavController
 * logic runs. navigate lets each interceptor rewrite or consume the destination id, arguments and
 * options. performNavigate then resolves actions, handles pop-only requests and hands off to
 * navigateToDestination, which pops as the options ask and runs a second, argument-only
 * interceptor pass. Deep links from intents or URIs are first offered to every interceptor's
 * handleIntent, then looked up with graph.a. All pops and fragment lookups go to the
 * backStackManager built here, which is also passed to navigatorProvider.a in the constructor.
 */
package androidx.navigation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.core.app.TaskStackBuilder
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.internal.BackStackRecord
import androidx.navigation.internal.UltraNavInflater
import androidx.navigation.xcommon.NavDestination
import androidx.navigation.xcommon.Navigator
import androidx.navigation.xcommon.g
import androidx.navigation.xruntime.NavController

/**
 * [NavController] that passes navigation requests through registered interceptors
 * before navigating.
 */
class UltraNavController(private val mHostActivity: FragmentActivity):
    NavController(mHostActivity) {

    /**
     * Insertion order, with no duplicates (see addInterceptor), decides which interceptor sees a
     * request first and which one may stop the chain.
     */
    private val interceptors: MutableList<d> = mutableListOf()
    /**
     * Built lazily on the first getNavInflater call, so the base class's navigatorProvider already
     * exists by then.
     */
    private val mNavInflater: UltraNavInflater by lazy { UltraNavInflater(mHostActivity, navigatorProvider) }
    /**
     * Holds the back-stack state for this controller: both popBackStack overrides and every
     * fragment or record lookup below go through it.
     */
    private val backStackManager = m(mHostActivity)

    init {
        val decorView = mHostActivity.window.decorView
        // Tags the activity's decor view with this controller under nav_controller_view_tag, so
        // code holding that view can fetch the controller from its tag.
        decorView.setTag(com.aldenor.navigation.R.id.nav_controller_view_tag, this)
        // The same manager instance the controller pops through is handed to navigatorProvider.a,
        // so both act on one set of records.
        navigatorProvider.a(backStackManager)
        navigatorProvider.a(l(mHostActivity))
    }

    /**
     * Ignores navigator and backStackEffect and only looks up destId to call dispatchOnNavigated;
     * an id not found by findDestination is dropped without any notice.
     */
    override fun handleNavigatorNavigated(navigator: Navigator<*>, destId: Int, backStackEffect: Int) {
        val destination = findDestination(destId)
        if(destination != null) {
            dispatchOnNavigated(destination)
        }
    }

    /**
     * Returns true at the first interceptor whose handleIntent accepts the intent, and later ones
     * are not asked; with no interceptors the result is false.
     */
    private fun isIntentIntercepted(intent: Intent): Boolean {
        for (item in interceptors) {
            if (item.handleIntent(intent)) {
                return true
            }
        }
        return false
    }

    /**
     * Duplicates, judged by contains and so by equals, are skipped, so one interceptor runs at
     * most once per pass.
     */
    fun addInterceptor(interceptor: d) {
        if(!interceptors.contains(interceptor)) {
            interceptors.add(interceptor)
        }
    }

    /**
     * Each interceptor receives the destId, args and navOptions returned by the one before and may
     * replace any of them; the loop stops at the first result flagged isIntercepted. Example: with
     * interceptors A then B, if A returns destId 7, B is asked about 7, not the original id. With
     * no interceptors the unflagged starting value comes back unchanged.
     */
    private fun interceptNavigation(destId: Int, bundle: Bundle?, navOptions: g?): i {
        var pending = i(false, destId, bundle, navOptions)
        for (item in interceptors) {
            pending = item.navigate(pending.destId, pending.args, pending.navOptions)
            if(pending.isIntercepted) {
                break
            }
        }
        return pending
    }

    /**
     * Same chaining as interceptNavigation, but only args and navOptions flow through; destId is
     * seeded as 0 and callers never read it.
     */
    private fun interceptNavigationArgs(bundle: Bundle?, navOptions: g?): i {
        var pending = i(false, 0, bundle, navOptions)
        for (item in interceptors) {
            pending = item.navigateWithArgs(pending.args, pending.navOptions)
            if(pending.isIntercepted) {
                break
            }
        }
        return pending
    }

    /**
     * Returns true once the intent is consumed, by an interceptor or by a non-null first element
     * from graph?.a; a null intent or no such element gives false.
     */
    override fun onHandleDeepLink(intent: Intent?): Boolean {
        if (intent == null) {
            return false
        }

        if (isIntentIntercepted(intent)) {
            return true
        }

        val extras = intent.extras
        // Reuses the intent's own extras bundle when there is one, so the merged values below are
        // written into it; otherwise a fresh Bundle is used.
        val b = extras ?: Bundle()
        // Nested extras stored under this key are flattened into b.
        val deepLinkExtras = extras?.getBundle("android-support-nav:controller:deepLinkExtras")
        deepLinkExtras?.let { b.putAll(it) }

        // Null intent data or a null graph leaves match null, which makes the method fall through
        // to return false.
        val match = intent.data?.let { graph?.a(it) }
        // Values from match.second overwrite keys of the same name already in b.
        match?.let { b.putAll(it.second) }

        match?.first?.let { node ->
            b.putParcelable("android-support-nav:controller:deepLinkIntent", intent)
            // Three cases by flags: NEW_TASK without CLEAR_TASK restarts the task; NEW_TASK with
            // CLEAR_TASK navigates in place only if the back stack has entries; no NEW_TASK calls
            // node.a after the argument interceptors.
            val flags = intent.flags
            if ((flags and Intent.FLAG_ACTIVITY_NEW_TASK) != 0
                && (flags and Intent.FLAG_ACTIVITY_CLEAR_TASK) == 0
            ) {
                // Restart the task with the deep link's parent stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                val taskStackBuilder = TaskStackBuilder.create(context).addNextIntentWithParentStack(intent)
                taskStackBuilder.startActivities()
                // The host finishes after startActivities, and because CLEAR_TASK was added first
                // the rebuilt stack replaces what the task held.
                mHostActivity.finish()
                return true
            } else if ((flags and Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
                // With an empty stack nothing is navigated here, yet true is still returned below.
                if (!mBackStack.isEmpty()) {
                    val r = graph
                    val graphId = r.a()
                    val options = g.a().a(r.g(), true).a(0).b(0).a()
                    // Calling the public navigate means the full interceptor chain runs again for
                    // this request.
                    navigate(graphId, b, options)
                }
            } else {
                // No options are passed in, so any navOptions given to node.a come only from
                // interceptors.
                val pending = interceptNavigationArgs(b, null)
                if(pending.isIntercepted) {
                    return true
                }
                node.a(pending.args, pending.navOptions)
            }
            return true
        }
        return false
    }

    /**
     * If findAction matches destId, destinationId becomes action.a() and the action's options may
     * replace or merge with the caller's. Then, in order: a zero id with pop options pops and
     * returns, a zero id without them throws, and an id findDestination cannot resolve throws with
     * a message that names the action when one was used.
     */
    private fun performNavigate(destId: Int, bundle: Bundle?, navOptions: g?) {
        // An empty stack falls back to the graph; if that is null too, the error goes to
        // GlobalErrorHandler.handler when one is set and nothing navigates.
        val currentNode = if (mBackStack.isEmpty()) graph else mBackStack.peekLast()
        if (currentNode == null) {
            val navigationException = IllegalStateException("no current navigation node")
            GlobalErrorHandler.handler?.onError(navigationException)
            return
        }

        val action = findAction(destId)
        var destinationId = destId
        var finalNavOptions = navOptions
        if (action != null) {
            // Caller options are kept as given unless they are a p with a popUpTo; only in that
            // case are the action's p options merged in.
            if (finalNavOptions == null) {
                finalNavOptions = action.b()
            } else if (finalNavOptions is p) {
                val inputOptions = finalNavOptions
                if (inputOptions.popUpTo != null) {
                    val actionOptions = action.b() as? p
                    if (actionOptions != null) {
                        // Example: caller popUpTo inclusive with popInterpolator 5 gives a copy of
                        // the action's options, rebuilt through toBuilder and build, with
                        // popInterpolator 5; a non-inclusive popUpTo gives the same rebuilt copy
                        // with the action's own popInterpolator.
                        val builder = actionOptions.toBuilder()
                        inputOptions.popUpTo?.let { destInfo ->
                            if (destInfo.isInclusive) {
                                builder.setPopInterpolator(inputOptions.popInterpolator)
                            }
                        }
                        finalNavOptions = builder.build()
                    }
                }
            }
            destinationId = action.a()
        }

        // A zero id is accepted only as a pop request: with l() non-zero, the stack is popped
        // through popBackStack and nothing is navigated.
        if (destinationId == 0 && finalNavOptions != null) {
            if (finalNavOptions.l() != 0) {
                popBackStack(finalNavOptions.l(), finalNavOptions.m())
                return
            }
        }

        if (destinationId == 0) {
            throw IllegalArgumentException(
                    "Destination id == 0 can only be used in conjunction with" +
                            " navOptions.popUpTo != 0")
        }

        val destination = findDestination(destinationId)

        if (destination != null) {
            navigateToDestination(destination, bundle, finalNavOptions)
        } else {
            // Builds a readable name for the error; when an action was used, the message also
            // names the id the caller passed.
            val dest = NavDestination.getDisplayName(context, destinationId)
            val requestedDest = if (action != null) {
                "navigation destination $dest referenced from action ${NavDestination.getDisplayName(
                        context, destId)}"
            } else {
                "navigation destination $dest is unknown to this NavController"
            }
            throw IllegalArgumentException(requestedDest)
        }
    }

    /**
     * With options, k() true pops inclusively to graph.g(); otherwise a non-zero l() pops to it
     * with m() as inclusive. destination.a runs only if the argument-only interceptor pass leaves
     * the result unflagged.
     */
    private fun navigateToDestination(destination: NavDestination, args: Bundle?, navOptions: g?) {
        var finalNavOptions = navOptions
        if (finalNavOptions != null) {
            if (finalNavOptions.k()) {
                val start = graph
                val startId = start.g()
                popBackStack(startId, true)
            } else if (finalNavOptions.l() != 0) {
                popBackStack(finalNavOptions.l(),
                        finalNavOptions.m())
            }
        }
        // Runs after the pops, so an interceptor that stops the request here leaves the stack
        // already popped.
        val pending = interceptNavigationArgs(args, finalNavOptions)
        if(pending.isIntercepted) return
        destination.a(pending.args, pending.navOptions)
    }

    /**
     * Entry point for id-based navigation: the full interceptor chain may rewrite destId, args and
     * options, or consume the call before performNavigate sees it.
     */
    override fun navigate(destId: Int, bundle: Bundle?, navOptions: g?) {
        val pending = interceptNavigation(destId, bundle, navOptions)
        if(pending.isIntercepted) return
        performNavigate(pending.destId, pending.args, pending.navOptions)
    }

    fun navigateDeepLink(deepLink: Uri, bundle: Bundle?, navOptions: g?) {
        // A bare Intent wraps the URI and bundle only so interceptors can inspect it through
        // handleIntent; the graph lookup below uses the URI itself.
        val intent = Intent()
        intent.data = deepLink
        if(bundle != null) {
            intent.putExtras(bundle)
        }

        if(isIntentIntercepted(intent)) {
            return
        }
        val match = graph.a(deepLink)
        val node = match?.first
        // An unmatched URI is reported to GlobalErrorHandler and logged as a warning instead of
        // thrown, unlike the unknown ids in performNavigate.
        if (node == null) {
            val invalidDeepLink = IllegalArgumentException("invalid deep link: $deepLink")
            GlobalErrorHandler.handler?.onError(invalidDeepLink)
            Log.w("UltraNavController", "invalid deep link: $deepLink", invalidDeepLink)
            return
        }
        // Reuses the caller's bundle, so match values are written into it. The call goes straight
        // to navigateToDestination, so only the argument-only interceptor pass runs, not
        // interceptNavigation.
        val b = bundle ?: Bundle()
        b.putAll(match!!.second)
        navigateToDestination(node, b, navOptions)
    }

    /**
     * If the current fragment is a d whose canPop returns true, the press counts as handled
     * without popping; otherwise the manager pops.
     */
    fun handleBackPressed(): Boolean {
        val currentFragment = getCurrentFragment()
        if (currentFragment is d) {
            val handler = currentFragment as d
            if (handler.canPop()) {
                return true
            }
        }
        return popBackStack()
    }

    /**
     * Neither pop override calls the base implementation; both act only on backStackManager.
     */
    override fun popBackStack(): Boolean {
        return backStackManager.popBackStack()
    }

    override fun popBackStack(destinationId: Int, inclusive: Boolean): Boolean {
        return backStackManager.popBackStackTo(destinationId, inclusive)
    }

    override fun getNavInflater(): androidx.navigation.xruntime.c = mNavInflater

    fun getCurrentFragment(): Fragment? {
        val stackRecord = backStackManager.getBackStackRecord()
        return stackRecord?.fragment
    }

    fun getCurrentBackStackRecord(): BackStackRecord? {
        return backStackManager.getBackStackRecord()
    }

    fun pushFragment(fragment: Fragment): BackStackRecord? {
        return backStackManager.findBackStackRecord(fragment)
    }

    /**
     * Returns false without popping when the current record already has destId; otherwise pops
     * down to it without removing it.
     */
    fun popBackStackTo(destId: Int): Boolean {
        val currentRecord = backStackManager.getBackStackRecord()
        if (currentRecord != null
                && currentRecord.destinationId == destId) {
            return false
        }
        return backStackManager.popBackStackTo(destId, false)
    }

    fun detachFragment(fragment: Fragment) {
        // The controller keeps no fragment state of its own and passes the fragment straight to
        // backStackManager.
        backStackManager.replaceCachedFragment(fragment)
    }

    companion object
}
