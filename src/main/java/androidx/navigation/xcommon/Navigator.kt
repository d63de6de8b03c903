package androidx.navigation.xcommon

import android.os.Bundle

/**
 * Navigates to the destinations of one kind (the tag [Name] gives in a graph file) and tells its
 * listeners of each destination it adds (effect 1) or pops back to (effect 2).
 */
abstract class Navigator<D : NavDestination> {

    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.CLASS)
    annotation class Name(val value: String)

    fun interface OnNavigatorNavigatedListener {
        fun onNavigatorNavigated(navigator: Navigator<*>, destId: Int, backStackEffect: Int)
    }

    private val listeners = ArrayList<OnNavigatorNavigatedListener>()

    fun addOnNavigatorNavigatedListener(listener: OnNavigatorNavigatedListener) {
        listeners.add(listener)
    }

    abstract fun createDestination(): D

    abstract fun navigate(destination: D, args: Bundle?, navOptions: g?)

    abstract fun popBackStack(): Boolean

    open fun onSaveState(): Bundle? = null

    open fun onRestoreState(savedState: Bundle) {}

    protected fun dispatchOnNavigatorNavigated(destId: Int, backStackEffect: Int) {
        listeners.forEach { it.onNavigatorNavigated(this, destId, backStackEffect) }
    }
}
