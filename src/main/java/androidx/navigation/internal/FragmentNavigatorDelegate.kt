package androidx.navigation.internal

import android.os.Bundle
import androidx.fragment.app.Fragment

/** The back stacks behind UltraFragmentNavigator (FragmentStackManager). */
internal interface FragmentNavigatorDelegate {
    /** Keeps the root record of a stack; nothing is added until the stack is first shown. */
    fun initStack(stackId: Int, containerId: Int, firstFragment: Fragment, requestCode: Int, launchMode: String)

    /** Shows a stack's top fragment and hides the current stack. */
    fun navigateToStack(stackId: Int)

    fun navigateToFragment(
        stackId: Int, containerId: Int, fragment: Fragment, isRoot: Boolean, isFirst: Boolean,
        enterAnim: Int, exitAnim: Int, popEnterAnim: Int, popExitAnim: Int,
        launchMode: String, requestCode: Int, requestFlags: Int = 0
    )

    /** Pops the current top record. */
    fun onEnterAnimationEnd2(): Boolean

    /** The current top record. */
    fun onEnterAnimationStart(): BackStackRecord?

    /** The record a fragment was opened over. */
    fun findPreviousRecord(fragment: Fragment): BackStackRecord?

    /** Pops back to the record of a destination. */
    fun popBackStack(stackId: Int, inclusive: Boolean): Boolean

    fun restoreState(savedState: Bundle)

    /** The stacks' state, for restoreState. */
    fun onExitAnimationStart(): Bundle

    /** Replaces a fragment by a new instance of its class, in the same record. */
    fun replaceInstance2(fragment: Fragment): Fragment?
}

/** Whether a fragment is in its manager already, so it is shown rather than added. */
internal object FragmentVisibility {
    fun isVisible(fragment: Fragment): Boolean = fragment.isAdded
}
