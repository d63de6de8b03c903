package com.talrabex.common.init

import com.talrabex.common.arch.init.stage.DidLoadEnd

/**
 * The main window's first focus change means the first screen has loaded: it dispatches
 * DidLoadEnd, once per process.
 */
object WindowFocusInitializer {
    private var dispatched = false

    fun onWindowFocusChanged() {
        if (dispatched) return
        dispatched = true
        InitManager.dispatch(DidLoadEnd)
    }
}
