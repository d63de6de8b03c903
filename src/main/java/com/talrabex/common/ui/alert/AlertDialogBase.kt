/*
 * Builds an alert dialog whose window spans the screen width, can lay out into the display cutout,
 * and runs animators when shown and dismissed. setContentView wraps the inflated layout in a
 * FrameLayout above a full-size background view and keeps it as contentLayout, which show and
 * dismiss then hand to the animators. show attaches a FadeScaleAnimator and adds a listener once,
 * which records when an animation has ended. dismiss runs the closing DimAnimator only after that
 * flag is set, and otherwise closes at once; isHidden keeps repeated dismiss calls from acting
 * twice.
 */
package com.talrabex.common.ui.alert

import android.animation.Animator
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.common.ui.ResourceIds
import com.talrabex.common.ui.anim.DimAnimator
import com.talrabex.common.ui.anim.FadeScaleAnimator
import com.talrabex.common.ui.anim.WindowAnimator

/**
 * A styleRes of zero or below falls back to ResourceIds.style.dialog_alert, so callers may pass 0
 * to get the default.
 */
open class AlertDialogBase(
    context: Context,
    styleRes: Int = 0
) : BaseDialog(context, if (styleRes <= 0) ResourceIds.style.dialog_alert else styleRes) {

    /**
     * Stays null until setContentView(Int) runs, and while it is null dismiss returns without
     * closing the dialog.
     */
    private var contentLayout: View? = null

    private var backgroundView: View? = null

    private var rootView: View? = null

    /**
     * Created on the first show and reused afterwards; animatorListenerAdded keeps the end
     * listener from being added again on later shows, and animationFinished never goes back to
     * false once set.
     */
    private var windowAnimator: WindowAnimator? = null
    private var animatorListenerAdded: Boolean = false
    private var animationFinished: Boolean = false

    /**
     * Starts true so a dismiss before any show does nothing; show clears it and dismiss sets it
     * before closing, so a second dismiss during the closing animation returns early.
     */
    private var isHidden: Boolean = true
    private var animateOnDismiss: Boolean = true

    fun getRootView() = rootView

    companion object {
        // Lets the dialog lay out into the display cutout area
        private var extendIntoCutout = true
    }

    init {
        // The attributes are read, changed and written back so the window applies the full-width,
        // content-height size.
        window?.decorView?.setPadding(0, 0, 0, 0)
        val attributes = window?.attributes
        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = attributes

        if (extendIntoCutout) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            // layoutInDisplayCutoutMode exists only from API 28 (P), so older versions get
            // FLAG_LAYOUT_IN_SCREEN alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val params = window?.attributes
                params?.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window?.attributes = params
            }
        }
    }

    override fun setContentView(layoutResID: Int) {
        // This FrameLayout becomes the dialog's real content view, and its children stack in the
        // order added, so backgroundView lies beneath contentLayout.
        val rootView = FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        super.setContentView(rootView)

        backgroundView = View(context).apply {
            // -1 is MATCH_PARENT for both width and height, so the background view fills the root.
            rootView.addView(this, ViewGroup.LayoutParams(-1, -1))

        }

        // Inflating with rootView as parent but attachToRoot false builds the layout's params for
        // a FrameLayout, and addView then attaches it exactly once.
        contentLayout = LayoutInflater.from(context).inflate(layoutResID, rootView, false).apply {
            rootView.addView(this)
        }

        if (extendIntoCutout) {
            // Clears fitsSystemWindows on rootView and every ancestor View, so none of them pads
            // the content away from the cutout area.
            disableFitsSystemWindowsUpTree(rootView)
        }

        this.rootView = rootView
    }

    /**
     * The recursion stops at the first parent that is not a View, which is where the window's view
     * hierarchy ends.
     */
    private fun disableFitsSystemWindowsUpTree(view: View) {
        view.fitsSystemWindows = false
        (view.parent as? View)?.let { disableFitsSystemWindowsUpTree(it) }
    }

    override fun show() {
        // BaseDialog.show catches exceptions, so the animator setup below still runs even if
        // showing failed.
        super.show()
        if (windowAnimator == null) {
            windowAnimator = FadeScaleAnimator(window!!)
        }
        // Nothing is attached when setContentView(Int) was not used; otherwise the same animator
        // is attached to contentLayout on every show.
        contentLayout?.let {
            windowAnimator?.attachView(it)
            if (!animatorListenerAdded) {
            animatorListenerAdded = true
            windowAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    // This flag is all that dismiss reads to choose between the animated and the
                    // immediate close.
                    animationFinished = true
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {

                }
            })
            }
        }
        isHidden = false
    }

    override fun dismiss() {
        // Makes dismiss do nothing before show, after an earlier dismiss, or when there is no
        // contentLayout.
        if (isHidden || contentLayout == null) {
            return
        }
        isHidden = true

        val animationParentView = contentLayout
        // Example: dismissing before any show animation has ended takes the else branch and closes
        // with no DimAnimator.
        if (animateOnDismiss && animationFinished) {
            // Runs from 1f to 0f over the window and is attached to contentLayout; the dialog
            // closes only from this listener's onAnimationEnd.
            DimAnimator(
                1f,
                0f,
                window!!
            )
                .also {
                    it.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {

                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            // Exceptions thrown while closing are reported to ApmReporter rather
                            // than escaping the animator callback.
                            try {
                                dismissImmediately() // immediately!
                            } catch (e: Exception) {
                                ApmReporter.reportThrowable(e)
                            }
                        }

                        override fun onAnimationCancel(animation: Animator?) {

                        }

                        override fun onAnimationStart(animation: Animator?) {

                        }

                    })
                }.attachView(animationParentView!!)

        } else {
            dismissImmediately()
        }
    }

    /**
     * Skips the isHidden and animation checks and goes straight to BaseDialog.dismiss, which
     * catches and logs failures.
     */
    private fun dismissImmediately() {
        super.dismiss()
    }
}
