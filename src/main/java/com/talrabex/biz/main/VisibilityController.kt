package com.talrabex.biz.main

import android.view.View

/**
 * Allows managing visibility of a View.
 */
interface VisibilityController {
    /**
     * invisibleType sets how a hidden view is hidden; the INVISIBLE default keeps its layout
     * space, GONE does not.
     */
    fun showIf(shouldShow: Boolean, invisibleType: Int = View.INVISIBLE)
    fun onProgress(progress: Float)
}
