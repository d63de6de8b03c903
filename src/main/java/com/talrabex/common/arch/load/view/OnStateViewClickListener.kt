/*
 * Callback that LoadStateView invokes with the state whose view was clicked.
 */
package com.talrabex.common.arch.load.view

import com.talrabex.common.arch.load.LoadState

interface OnStateViewClickListener {
  fun onStateViewClick(state: LoadState)
}
