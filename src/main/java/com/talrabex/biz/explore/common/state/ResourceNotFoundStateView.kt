/*
 * Picks the view for a load state: the error code 1000005 gets its own resource-not-found layout,
 * and every other state goes to the default factory, which is configured with the constructor
 * options.
 */
package com.talrabex.biz.explore.common.state

import android.view.View
import android.view.ViewGroup
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.util.ext.view.inflate

/**
 * Passes all four options to the default factory unchanged; they affect only the views that the
 * parent builds.
 */
class ResourceNotFoundStateView (
    emptyTextRes: Int? = null,
    errorTextRes: Int? = null,
    retryBtnMarginBottomPx: Int? = null,
    showRetryButton: Boolean = false
) : com.talrabex.common.arch.load.view.DefaultStateViewFactory(emptyTextRes, errorTextRes, retryBtnMarginBottomPx,showRetryButton) {

    override fun createView(state: LoadState, parent: ViewGroup): View? {
        // The code is read from state.error even for states that are not errors, so any state
        // carrying 1000005 takes this branch.
        val codeData=state.error.errorCode
        // 1000005: the requested resource was not found
        if(codeData== 1000005){
            return createResourceNotFoundView(parent)
        }
        return super.createView(state, parent)
    }

    private fun createResourceNotFoundView(parent: ViewGroup): View {
        return parent.inflate(ExploreResources.Layout2.explore_state_resource_not_found, false)
    }
}
