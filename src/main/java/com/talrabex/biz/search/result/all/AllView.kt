/*
 * Contract for the all-results view, joining the result list holder's callbacks with state view
 * clicks.
 */
package com.talrabex.biz.search.result.all

import com.talrabex.biz.search.result.all.view.AllResultListHolder
import com.talrabex.common.arch.load.view.OnStateViewClickListener

interface AllView : AllResultListHolder.Listener, OnStateViewClickListener {
}
