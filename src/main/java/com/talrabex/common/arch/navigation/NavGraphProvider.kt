/*
 * ViewModel base that publishes a navigation graph on main-thread LiveData and receives the host's
 * inflater through setNavInflater.
 */
package com.talrabex.common.arch.navigation

import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import java.lang.ref.WeakReference

/**
 * Provides the navigation graph to a navigation delegate.
 */
abstract class NavGraphProvider : BaseViewModel() {

    val graphLiveData = MainThreadLiveData<androidx.navigation.xcommon.e>()

    /**
     * Does nothing for a null graphId; otherwise inflates that id and passes the result to this
     * graph's a.
     */
    fun androidx.navigation.xcommon.e.addChildGraph(navInflater: androidx.navigation.xruntime.c, graphId: Int?) {
        graphId?.let {
            val childGraph = navInflater.a(it)
            this.a(childGraph)
        }
    }

    abstract fun setNavInflater(navInflater: WeakReference<androidx.navigation.xruntime.c>)
}
