/*
 * Drives fragment navigation for one host activity by handing each move to a FragmentStackManager,
 * which owns the actual stacks and back-stack records. Navigation calls enter through navigate or
 * navigateToFragment, which either switch to a whole stack or instantiate one fragment and pass it
 * on with stack, layout and option values; pops go through popBackStack or popBackStackTo. Every
 * entry point first checks whether the fragment manager has saved state, and if so reports an
 * IllegalStateException to GlobalErrorHandler instead of throwing. Reusable launch modes share
 * fragmentsByClass and reusedFragments, which a fragment lifecycle callback prunes when instances
 * are destroyed.
 */
package androidx.navigation

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import androidx.collection.ArrayMap
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.internal.BackStackRecord
import androidx.navigation.xcommon.Navigator
import com.aldenor.navigation.R

/**
 * Registered under the navigator name "fragment"; holds the host activity for its whole life, and
 * all state lives in this instance except the class cache in the companion.
 */
@Navigator.Name("fragment")
class UltraFragmentNavigator(private val mHostActivity: FragmentActivity) :
    Navigator<UltraFragmentNavigator.Destination>() {

    /**
     * Every stack operation goes through this delegate, so save and restore of navigation state
     * also live there.
     */
    private val navigatorDelegate: androidx.navigation.internal.FragmentNavigatorDelegate =
        androidx.navigation.internal.FragmentStackManager(mHostActivity)

    // key 是fragment的 class name，用于 singleInstance & singleRecord & transfer
    private val fragmentsByClass = ArrayMap<String, Fragment>()

    /**
     * Instances added for stack roots (singleInstance true); membership lets a cached fragment be
     * reused even before it is added.
     */
    private val reusedFragments = HashSet<Fragment>()

    /**
     * The class cache sits in the companion, so it is shared by every navigator instance and kept
     * for the process lifetime.
     */
    companion object {
        // 缓存通过反射加载的 Fragment 类
        private val fragmentClassCache = ArrayMap<String, Class<out Fragment>>()
    }


    init {
        // Passing false means only fragments of the activity's own manager are tracked, not those
        // in child managers.
        mHostActivity.supportFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                    // Identity check: after replaceCachedFragment swaps in a new instance,
                    // destroying the old one must not drop the new entry.
                    if (fragmentsByClass[f.javaClass.name] === f) {
                        fragmentsByClass.remove(f.javaClass.name)
                    }
                    reusedFragments.remove(f)
                }
            }, false
        )
    }

    /**
     * Private, and only called from Destination.a when a destination is a stack root, so stacks
     * are created while the graph is inflated.
     */
    private fun addFragmentInternal(
        stackId: Int,
        layoutId: Int,
        fragment: Fragment,
        stackKey: Int,
        launchMode: String,
    ) {
        navigatorDelegate.initStack(stackId, layoutId, fragment, stackKey, launchMode)
    }

    fun navigateToFragment(
        destination: Destination,
        args: Bundle?,
        navOptions: androidx.navigation.xcommon.g?,
    ) {
        val fragmentManager = mHostActivity.supportFragmentManager
        // After state is saved a fragment transaction would throw; the error is routed to the
        // handler and navigation is silently skipped.
        if (fragmentManager.isStateSaved) {
            val e = IllegalStateException("Can not perform this action after state saved")
            GlobalErrorHandler.handler?.onError(e)
            return
        }
        // Stack destinations only switch to their already-built stack; no new fragment is created
        // here.
        if (destination.isStack) {
            navigatorDelegate.navigateToStack(destination.stackId)
        } else {
            showFragment(destination, args, navOptions)
        }

        // Dispatched with 1 on both branches, even when showFragment returned early because
        // instantiation failed.
        dispatchOnNavigatorNavigated(destination.g(), 1)
    }

    private fun showFragment(
        destination: Destination,
        args: Bundle?,
        navOptions: androidx.navigation.xcommon.g?,
    ) {
        // Only IllegalStateException, raised when no class name is set, is caught; class-loading
        // failures surface as RuntimeException and propagate.
        val fragment = try {
            destination.instantiateFragment(args)
        } catch (e: IllegalStateException) {
            GlobalErrorHandler.handler?.onError(e)
            return
        }
        // With navOptions of type p, its zero-valued ids fall back to the destination's, e.g.
        // navOptions.stackId 0 and destination.stackId 5 gives 5, while a nonzero 7 wins.
        if (navOptions is p) {
            // 导航选项中非 0 的值优先于目的地自身的 stackId / layoutId
            val stackId =
                if (navOptions.stackId != 0) navOptions.stackId else destination.stackId
            val layoutId =
                if (navOptions.layoutId != 0) navOptions.layoutId else destination.layoutId
            navigatorDelegate.navigateToFragment(
                stackId,
                layoutId,
                fragment,
                navOptions.isAddToBackStack,
                navOptions.isFirst,
                navOptions.n(),
                navOptions.o(),
                navOptions.p(),
                navOptions.q(),
                destination.launchMode,
                destination.g(),
                navOptions.requestFlags
            )
        } else {
            // Without p options, the back-stack flag comes from the destination, the following
            // boolean is fixed at true, and the four n/o/p/q values default to 0 when navOptions
            // is null.
            navigatorDelegate.navigateToFragment(
                destination.stackId,
                destination.layoutId,
                fragment,
                destination.isAddToBackStack,
                true,
                navOptions?.n() ?: 0,
                navOptions?.o() ?: 0,
                navOptions?.p() ?: 0,
                navOptions?.q() ?: 0,
                destination.launchMode,
                destination.g()
            )
        }
    }


    /**
     * Creates a new destination associated with this Navigator.
     */
    fun newDestination(): Destination {
        return Destination(this)
    }

    /**
     * The pop is done by onEnterAnimationEnd2; on success, the record then returned by
     * onEnterAnimationStart supplies the id dispatched with 2.
     */
    override fun popBackStack(): Boolean {
        val fragmentManager = mHostActivity.supportFragmentManager
        if (fragmentManager.isStateSaved) {
            val e = IllegalStateException("Can not perform this action after state saved")
            GlobalErrorHandler.handler?.onError(e)
            return false
        }
        val transaction = navigatorDelegate.onEnterAnimationEnd2()
        if (transaction) {
            navigatorDelegate.onEnterAnimationStart()?.destinationId
                ?.let { dispatchOnNavigatorNavigated(it, 2) }
        }
        return transaction
    }

    /**
     * Unlike popBackStack, a resulting top record whose destinationId is 0 is not dispatched.
     */
    fun popBackStackTo(destinationId: Int, inclusive: Boolean): Boolean {
        val fragmentManager = mHostActivity.supportFragmentManager
        if (fragmentManager.isStateSaved) {
            val e = IllegalStateException("Can not perform this action after state saved")
            GlobalErrorHandler.handler?.onError(e)
            return false
        }
        val transaction = navigatorDelegate.popBackStack(destinationId, inclusive)
        if (transaction) {
            navigatorDelegate.onEnterAnimationStart()?.destinationId
                ?.let { destId ->
                    if (destId != 0) {
                        dispatchOnNavigatorNavigated(
                            destId,
                            2
                        )
                    }
                }
        }
        return transaction
    }

    /**
     * Returns the delegate's current record, the same call the pop methods use to find the
     * destination to dispatch.
     */
    fun getBackStackRecord(): BackStackRecord? {
        return navigatorDelegate.onEnterAnimationStart()
    }

    fun findBackStackRecord(fragment: Fragment): BackStackRecord? {
        return navigatorDelegate.findPreviousRecord(fragment)
    }

    /**
     * Only acts when the delegate yields a new instance; Map.replace changes the cache only if the
     * class name is already present, and reused status moves to the new instance.
     */
    fun replaceCachedFragment(fragment: Fragment) {
        val newInstance = navigatorDelegate.replaceInstance2(fragment)
        if (newInstance != null) {
            fragmentsByClass.replace(fragment.javaClass.name, newInstance)
            if (reusedFragments.contains(fragment)) {
                reusedFragments.remove(fragment)
                reusedFragments.add(newInstance)
            }
        }
    }


    /**
     * Inner class so it can reach fragmentsByClass, reusedFragments and the host activity; the
     * values parsed in a default to stackId -1, layoutId -1, back stack on, not a stack,
     * "standard" mode.
     */
    inner class Destination(
        private val fragmentFragmentNavigator: UltraFragmentNavigator
    ) : androidx.navigation.xcommon.c(fragmentFragmentNavigator) {
        private val logger = NavigationLogger("UltraFragmentNavigator.Destination")

        private var className = ""
        /**
         * Resolved on first access, so the class name must be set by a before any fragment is
         * instantiated.
         */
        private val mFragmentClass: Class<out Fragment>? by lazy {
            findFragmentClass(className)
        }
        private val mDeepLinks by lazy { ArrayList<androidx.navigation.xcommon.b>() }

        var stackId = -1
            private set
        var layoutId = -1
            private set
        var isAddToBackStack = true
            private set
        var isStack: Boolean = false // 是否是栈容器内的根Fragment，默认为false
            private set
        var launchMode = "standard"  // 栈内转跳模式
            private set

        /**
         * Modes singleInstance, singleRecord and transfer go through the reuse cache, while any
         * other string, including "standard", yields a fresh instance each call.
         */
        fun instantiateFragment(args: Bundle?, singleInstance: Boolean = false): Fragment {
            val clazz = mFragmentClass
            var fragment: Fragment
            if (clazz != null) {
                if (launchMode != "singleInstance" && launchMode != "singleRecord" && launchMode != "transfer") {
                    // 非复用模式通过 `instantiate` 创建新的 Fragment 。
                    fragment = instantiate(clazz)
                } else {
                    fragment = createReusableFragment(clazz, singleInstance)
                }
            } else {
                throw IllegalStateException("fragment class not set")
            }

            // A fresh Bundle is always set, so arguments are never null, and on a reused instance
            // they are overwritten rather than merged.
            val bundle = Bundle()
            if (args != null) {
                bundle.putAll(args)
            }

            fragment.arguments = bundle
            return fragment
        }


        /**
         * In this class only the stack-root path in a passes singleInstance true; other reusable
         * navigations only populate fragmentsByClass.
         */
        private fun createReusableFragment(
            clazz: Class<out Fragment>,
            singleInstance: Boolean
        ): Fragment {
            // 1. 如果 fragmentsByClass 中有，且已被添加或在 reusedFragments 中，并且有效，则返回
            val fragmentCache = fragmentsByClass.get(className)
            // A cached instance counts only if it is added or marked reused, and not exiting; a
            // cached but detached, unmarked one falls through to the lookup below.
            if (fragmentCache != null && (fragmentCache.isAdded
                        || reusedFragments.contains(fragmentCache)) && isFragmentValid(
                    fragmentCache
                )
            ) {
                logger.debug("createReusableFragment(), cachedFragment valid: $fragmentCache")
                return fragmentCache
            }

            // 2. 判断 activity 是否 attach 了同类的 fragment，否则新建实例
            val addedFragment = findFragment(mHostActivity) { it.javaClass == clazz }
            // Falls back to the first fragment of the same exact class in the activity's manager
            // before creating a new one.
            val newInstance = if (isFragmentValid(addedFragment)) {
                logger.debug("createReusableFragment(), addedFragment valid: $addedFragment")
                addedFragment!!
            } else {
                instantiate(clazz)
            }

            // 3. 放入缓存，singleInstance 为 true 时同时记入 reusedFragments
            fragmentsByClass.put(className, newInstance)
            // The cache entry is overwritten whether the instance was found or created.
            if (singleInstance) {
                reusedFragments.add(newInstance)
            }
            return newInstance
        }

        /**
         *  遍历查找指定 Fragment
         */
        private fun findFragment(activity: FragmentActivity, judge: (Fragment) -> Boolean): Fragment? {
            val fragmentManager = activity.supportFragmentManager
            val fragments = fragmentManager.fragments
            fragments.forEach {
                if (judge(it)) {
                    return it
                }
            }
            return null
        }

        /**
         * 判断是否有效的 fragment
         */
        private fun isFragmentValid(destFragment: Fragment?): Boolean {
            // Null is invalid; any non-BaseFragment is valid, and a BaseFragment only while
            // isExiting is false.
            val fragment = destFragment ?: return false
            return fragment !is BaseFragment || !fragment.isExiting
        }

        /**
         * Needs a public no-argument constructor; any reflection failure is rethrown wrapped in
         * RuntimeException.
         */
        private fun <T> instantiate(clazz: Class<T>): T {
            try {
                return clazz.newInstance()
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }

        /**
         * Called with the XML attributes of a destination; the class name must be set before
         * instantiateFragment, which the stack-root branch below calls.
         */
        override fun a(context: Context, attrs: AttributeSet) {
            super.a(context, attrs)
            val a = context.resources.obtainAttributes(attrs, R.styleable.FragmentNavigator)
            setClassName(context, a.getString(R.styleable.FragmentNavigator_android_name))
            a.recycle()

            val styled = context.obtainStyledAttributes(attrs, R.styleable.UltraNavigation)
            isStack = styled.getBoolean(R.styleable.UltraNavigation_isStack, false)
            isAddToBackStack = styled.getBoolean(R.styleable.UltraNavigation_addToBackStack, true)
            launchMode = styled.getString(R.styleable.UltraNavigation_launchMode) ?: "standard"
            stackId = styled.getResourceId(R.styleable.UltraNavigation_stackId, -1)
            layoutId = styled.getResourceId(R.styleable.UltraNavigation_layoutId, -1)

            // A stack root is instantiated and registered with its stack immediately during
            // parsing, keyed by g().
            if (isStack) {
                logger.info("initStack: stackId: $stackId, layoutId: $layoutId")
                val fragment = instantiateFragment(null, true)
                fragmentFragmentNavigator.addFragmentInternal(stackId, layoutId, fragment, g(), launchMode)
            }

            styled.recycle()
        }

        private fun setClassName(context: Context, className: String?) {
            this@Destination.className = className ?: ""
            // A leading dot is resolved against the app package, e.g. ".ui.Home" in package
            // "com.example" becomes "com.example.ui.Home".
            if (this@Destination.className.isNotEmpty() && this@Destination.className[0] == '.') {
                this@Destination.className = context.packageName + this@Destination.className
            }
        }

        /**
         * The cast is unchecked, so a loaded class that is not a Fragment only fails later when
         * used as one.
         */
        private fun findFragmentClass(className: String): Class<out Fragment> {
            val cachedClass = fragmentClassCache[className]
            if (cachedClass != null) {
                return cachedClass
            }
            return try {
                @Suppress("UNCHECKED_CAST")
                val clazz = loadClass(className) as Class<out Fragment>
                fragmentClassCache[className] = clazz
                clazz
            } catch (e: ClassNotFoundException) {
                throw RuntimeException(e)
            }
        }

        private fun loadClass(className: String): Class<*> {
            val clazz = Class.forName(className)
            return clazz
        }

        /**
         * Patterns are kept in insertion order, each wrapped by o.
         */
        override fun a(uriPattern: String) {
            mDeepLinks.add(o(uriPattern))
        }

        /**
         * Returns this destination paired with the bundle from the first pattern whose b yields
         * non-null, or null when none match.
         */
        override fun a(uri: Uri): Pair<androidx.navigation.xcommon.c, Bundle>? {
            mDeepLinks.forEach { droute ->
                droute.b(uri)?.let {
                    return Pair.create(this, it)
                }
            }
            return null
        }

    }

    override fun createDestination(): Destination {
        return newDestination()
    }

    override fun navigate(
        destination: Destination,
        args: Bundle?,
        navOptions: androidx.navigation.xcommon.g?,
    ) {
        return navigateToFragment(destination, args, navOptions)
    }


    /**
     * Restores from the bundle produced by onSaveState, both handled by the delegate.
     */
    override fun onRestoreState(savedState: Bundle) {
        navigatorDelegate.restoreState(savedState)
    }

    override fun onSaveState(): Bundle? {
        return navigatorDelegate.onExitAnimationStart()
    }
}
