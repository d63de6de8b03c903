/*
 * Base fragment that turns its transition Animation or Animator into enter and exit start and end
 * events. The framework calls the final onCreateAnimation and onCreateAnimator, subclasses supply
 * the effect through createAnimation and createAnimator, and a listener is attached to whatever
 * comes back. Each event goes through a dispatch method, which notifies a snapshot of the
 * listeners set and then the matching protected hook. The class also logs its lifecycle under a
 * per-instance tag, and exit() either marks the fragment as exiting or asks the activity to go
 * back, depending on the navigation controller it finds.
 */
package androidx.navigation

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.navigation.xfragment.NavHostFragment

open class BaseFragment : Fragment() {

    /**
     * The tag joins the runtime class name with the identity hash, for example
     * "SearchFragment@123456", so logs from two instances of one subclass can be told apart.
     */
    private val mLogger by lazy {
        NavigationLogger("${javaClass.simpleName}@${System.identityHashCode(this)}")
    }

    /**
     * Set only by exit(), when the navigation controller shows another fragment; nothing in this
     * class sets it back to false.
     */
    var isExiting = false

    /**
     * Receivers of the four animation events; as a HashSet it ignores duplicates and gives no
     * fixed notification order.
     */
    val listeners = HashSet<AnimationStateListener>()

    /**
     * Holds arbitrary objects such as ExtraListener markers, keeping one copy of each equal
     * element.
     */
    val extras = HashSet<Any>()

    /**
     * Wraps [createAnimation] so that the enter and exit callbacks are dispatched
     * while the animation runs.
     */
    final override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // When createAnimation returns null, both arguments are null and no listener is set, so
        // this path yields no events. setAnimationListener replaces any single listener a subclass
        // already put on the returned Animation.
        return createAnimation(transit, enter, nextAnim).also { animation ->
            if (enter) {
                onEnterAnimationCreated(animation, null)
            } else {
                onExitAnimationCreated(animation, null)
            }
        }
    }

    /**
     * A nextAnim of 0 means no animation resource, so null is returned; otherwise the resource is
     * inflated with the fragment's context.
     */
    open fun createAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        if (nextAnim == 0) return null
        return AnimationUtils.loadAnimation(context, nextAnim)
    }

    final override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        // The fallback means this never returns null, so enter and exit events still come through
        // the animator path when a subclass supplies nothing.
        return (createAnimator(transit, enter, nextAnim) ?: createDefaultAnimator()).also {
            if (enter) {
                onEnterAnimationCreated(null, it)
            } else {
                onExitAnimationCreated(null, it)
            }
        }
    }

    /**
     * Hook for a custom Animator; returning null selects the short default in onCreateAnimator.
     */
    open fun createAnimator(
        transit: Int,
        enter: Boolean,
        nextAnim: Int
    ): Animator? {
        return null
    }

    /**
     * Callers pass exactly one non-null argument, and the Animation is checked first. Only start
     * and end drive dispatch; repeat and cancel just log.
     */
    private fun onEnterAnimationCreated(animation: Animation?, animator: Animator?) {
        if (animation != null) {
            animation.setAnimationListener(object : AnimationListener {
                override fun onAnimationEnd(animation: Animation?) {
                    mLogger.debug("onEnterAnimationCreated(), onAnimationEnd()")
                    dispatchEnterAnimationEnd()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                    mLogger.debug("onEnterAnimationCreated(), onAnimationRepeat()")
                }

                override fun onAnimationStart(animation: Animation?) {
                    mLogger.debug("onEnterAnimationCreated(), onAnimationStart()")
                    dispatchEnterAnimationStart()
                }

            })
        } else if (animator != null) {
            // addListener appends, so if createAnimator returns the same Animator instance for
            // several transitions, each call stacks another listener and every event fires once
            // per stacked listener.
            animator.addListener(object : AnimatorListener {
                override fun onAnimationEnd(animation: Animator?) {
                    mLogger.debug("onEnterAnimationCreated(), onAnimatorStart()")
                    dispatchEnterAnimationEnd()
                }

                // An Animator still calls onAnimationEnd after a cancel, so the end event is
                // dispatched in that case too.
                override fun onAnimationCancel(animation: Animator?) {
                    mLogger.debug("onEnterAnimationCreated(), onAnimatorCancel()")
                }

                override fun onAnimationRepeat(animation: Animator?) {
                    mLogger.debug("onEnterAnimationCreated(), onAnimatorRepeat()")
                }

                override fun onAnimationStart(animation: Animator?) {
                    mLogger.debug("onEnterAnimationCreated(), onAnimatorStart()")
                    dispatchEnterAnimationStart()
                }

            })
        }
    }

    private fun onExitAnimationCreated(animation: Animation?, animator: Animator?) {
        if (animation != null) {
            animation.setAnimationListener(object : AnimationListener {
                override fun onAnimationEnd(animation: Animation?) {
                    mLogger.debug("onExitAnimationCreated(), onAnimationEnd()")
                    dispatchExitAnimationEnd()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                    mLogger.debug("onExitAnimationCreated(), onAnimationRepeat()")
                }

                override fun onAnimationStart(animation: Animation?) {
                    mLogger.debug("onExitAnimationCreated(), onAnimationStart()")
                    dispatchExitAnimationStart()
                }

            })
        } else if (animator != null) {
            animator.addListener(object : AnimatorListener {
                override fun onAnimationEnd(animation: Animator?) {
                    mLogger.debug("onExitAnimationCreated(), onAnimatorStart()")
                    dispatchExitAnimationEnd()
                }

                override fun onAnimationCancel(animation: Animator?) {
                    mLogger.debug("onExitAnimationCreated(), onAnimatorCancel()")
                }

                override fun onAnimationRepeat(animation: Animator?) {
                    mLogger.debug("onExitAnimationCreated(), onAnimatorRepeat()")
                }

                override fun onAnimationStart(animation: Animator?) {
                    mLogger.debug("onExitAnimationCreated(), onAnimatorStart()")
                    dispatchExitAnimationStart()
                }

            })
        }
    }

    /**
     * External listeners are notified before the subclass hook, so hook code runs after their side
     * effects.
     */
    private fun dispatchEnterAnimationEnd() {
        callEnterAnimationEnd()
        onEnterAnimationEnded()
    }

    private fun dispatchEnterAnimationStart() {
        callEnterAnimationStart()
        onEnterAnimationStarted()
    }

    private fun dispatchExitAnimationStart() {
        callExitAnimationStart()
        onExitAnimationStarted()
    }

    private fun dispatchExitAnimationEnd() {
        callExitAnimationEnd()
        onExitAnimationEnded()
    }

    private fun callEnterAnimationStart() {
        // Iterating a copy lets a listener add or remove listeners during its callback without a
        // ConcurrentModificationException on the HashSet.
        val listeners = ArrayList(listeners)
        listeners.forEach {
            it.onEnterAnimationStart()
        }
    }

    private fun callEnterAnimationEnd() {
        val listeners = ArrayList(listeners)
        listeners.forEach {
            it.onEnterAnimationEnd()
        }
    }

    private fun callExitAnimationStart() {
        val listeners = ArrayList(listeners)
        listeners.forEach {
            it.onExitAnimationStart()
        }
    }

    private fun callExitAnimationEnd() {
        val listeners = ArrayList(listeners)
        listeners.forEach {
            it.onExitAnimationEnd()
        }
    }

    // Short fallback animator used when createAnimator returns null
    private fun createDefaultAnimator(): Animator {
        // The value range is irrelevant because no update listener is attached; only the start and
        // end callbacks of this 16 ms run matter.
        return ValueAnimator.ofFloat(1f).setDuration(16L)
    }

    open fun shouldAnimate(): Boolean {
        return true
    }

    /**
     * These lifecycle overrides only add a debug line after the framework call; onCreateView logs
     * before delegating.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mLogger.debug("onCreate()")
    }

    override fun onDestroy() {
        super.onDestroy()
        mLogger.debug("onDestroy()")
    }

    override fun onStart() {
        super.onStart()
        mLogger.debug("onStart()")
    }

    override fun onStop() {
        super.onStop()
        mLogger.debug("onStop()")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mLogger.debug("onCreateView()")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mLogger.debug("onDestroyView()")
    }

    override fun onResume() {
        super.onResume()
        mLogger.debug("onResume()")
    }

    override fun onPause() {
        super.onPause()
        mLogger.debug("onPause()")
    }

    /**
     * Called when the enter animation starts
     */
    protected open fun onEnterAnimationStarted() {}

    /**
     * Called when the enter animation ends
     */
    protected open fun onEnterAnimationEnded() {}

    /**
     * Called when the exit animation starts
     */
    protected open fun onExitAnimationStarted() {}

    /**
     * Called when the exit animation ends
     */
    protected open fun onExitAnimationEnded() {}

    /**
     * Close this fragment
     */
    open fun exit() {
        mLogger.debug("exit()")
        var ultraNavController: UltraNavController? = null
        // findNavController throws when the fragment has no navigation host; the catch leaves the
        // controller null, as does a controller of another type through the as? cast.
        try {
            ultraNavController = NavHostFragment.findNavController(this) as? UltraNavController
        } catch (e: Exception) {
            // Not hosted by a navigation controller
        }
        // The flag is set without a back press only when an UltraNavController shows a different
        // fragment. With no such controller, or when this is its current fragment, the activity
        // handles a back press, and nothing happens when activity is null.
        if (ultraNavController != null && ultraNavController.getCurrentFragment() != this) {
            isExiting = true
        } else {
            activity?.onBackPressed()
        }
    }

    fun findPreviousFragment(): Fragment? {
        // Unlike exit(), an exception from findNavController is not caught here; the result is
        // null when the controller is not an UltraNavController or pushFragment returns null.
        return (NavHostFragment.findNavController(this) as? UltraNavController)?.pushFragment(this)?.fragment
    }

    /** A marker kept in [extras]: which listener type it stands for, and its order. */
    interface ExtraListener {
        fun isListenerSubTypeOf(clazz: Class<AnimationStateListener>): Boolean

        fun getOrder(): Int
    }

    /**
     * onEnterAnimationEnd is the only member without a default body, so each implementer must
     * define it; the other three are optional no-ops.
     */
    interface AnimationStateListener {
        fun onEnterAnimationStart() {}

        fun onEnterAnimationEnd()

        fun onExitAnimationStart() {}

        fun onExitAnimationEnd() {}
    }
}
