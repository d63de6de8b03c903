/*
 * Shows a dialog pinned to the bottom centre of the screen at full width and content height, and
 * exposes it as a LifecycleOwner. Its LifecycleRegistry follows the dialog's callbacks:
 * INITIALIZED on construction, CREATED in onCreate, STARTED in onStart, RESUMED after show and
 * DESTROYED on dismiss. Observers added to the lifecycle therefore see the dialog's state through
 * these steps.
 */
package com.talrabex.common.ui.alert

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.talrabex.common.ui.ResourceIds

/**
 * 底部弹出dialog
 */
open class BottomDialog(
    context: Context,
    style: Int? = ResourceIds.style.BottomDialogStyle
) : Dialog(context, style!!), LifecycleOwner {


    private val lifecycleRegistry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    init {
        window?.decorView?.setPadding(0, 0, 0, 0)
        val attributes = window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        }
        window?.attributes = attributes
        lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    override fun onStart() {
        super.onStart()
        // These guards keep a dismissed dialog's registry at DESTROYED, so starting or showing it
        // again does not move the state back.
        if (lifecycleRegistry.currentState != Lifecycle.State.DESTROYED) {
            lifecycleRegistry.currentState = Lifecycle.State.STARTED
        }
    }

    override fun show() {
        super.show()
        if (lifecycleRegistry.currentState != Lifecycle.State.DESTROYED) {
            lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        }
    }

    override fun dismiss() {
        super.dismiss()
        // A dismiss before onCreate leaves the state at INITIALIZED, because DESTROYED is set only
        // once CREATED has been reached.
        if (lifecycleRegistry.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        }
    }

}
