/*
 * Returns the view for a state, or null to make LoadStateView hide itself.
 */
package com.talrabex.common.arch.load.view

import android.view.View
import android.view.ViewGroup
import com.talrabex.common.arch.load.LoadState

interface StateViewFactory {
  fun createView(state: LoadState, parent: ViewGroup): View?
}
