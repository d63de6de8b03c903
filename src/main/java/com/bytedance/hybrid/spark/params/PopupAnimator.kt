/*
 * Runs the popup's enter and exit animations chosen by transitionAnimation: "right" and "bottom"
 * slide, "auto" fades, and "none" or any other value skips animation. show() and hide() each take
 * a completion callback that runs when the animation ends or is cancelled, or at once when nothing
 * animates. Only show() reports progress to the AnimController, DOING at start and DONE at the
 * finish. handle() does no work, so callers must invoke show() and hide() themselves.
 */
package com.bytedance.hybrid.spark.params

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import com.bytedance.hybrid.spark.anim.AnimController
import com.bytedance.hybrid.spark.api.SchemaParamHandler
import com.bytedance.lynx.spark.schema.model.SparkPopupSchemaParam

class PopupAnimator(
    private val params: SparkPopupSchemaParam,
    private val view: View,
    private val animController: AnimController,
) : SchemaParamHandler {

    override fun handle() {
        // Only reads the configured animation; the animations themselves run in hide() and show()
        params.transitionAnimation
    }

    /**
     * Animates the view out over 300 ms and then calls endCallback; the view stays at its final
     * translation or alpha, so any removal or reset is left to the callback.
     */
    fun hide(endCallback: (() -> Unit)?) {
        when (params.transitionAnimation) {
            "right" -> {
                // Reads the display width so the view slides fully past the right edge; if no
                // WindowManager is found, widthPixels stays 0 and the view ends at translationX 0,
                // though the callback still runs.
                val metrics = DisplayMetrics()
                val context = view.context
                val windowManager: WindowManager? = if (context is Activity) context.windowManager else
                    context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                windowManager?.defaultDisplay?.getMetrics(metrics)
                view.animate().translationX(metrics.widthPixels.toFloat()).setDuration(300)
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationEnd(animation: Animator) { endCallback?.invoke() }
                        override fun onAnimationCancel(animation: Animator) { endCallback?.invoke() }
                        override fun onAnimationRepeat(animation: Animator) {}
                    }).start()
                return
            }
            "bottom" -> {
                // Slides down by the view's own height, so a 600 px tall popup ends at
                // translationY 600.
                view.animate().translationY(view.height.toFloat()).setDuration(300)
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationEnd(animation: Animator) { endCallback?.invoke() }
                        override fun onAnimationCancel(animation: Animator) { endCallback?.invoke() }
                        override fun onAnimationRepeat(animation: Animator) {}
                    }).start()
                return
            }
            "auto" -> {
                // Alpha is forced to 1 first, so the fade always covers the full range to 0 even
                // if an earlier animation left the view partly faded.
                view.alpha = 1f
                view.animate().alpha(0f).setDuration(300)
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) { view.visibility = View.VISIBLE }
                        override fun onAnimationEnd(animation: Animator) { endCallback?.invoke() }
                        override fun onAnimationCancel(animation: Animator) { endCallback?.invoke() }
                        override fun onAnimationRepeat(animation: Animator) {}
                    }).start()
                return
            }
            "none" -> {
                endCallback?.invoke()
                return
            }
        }
        // A null or unrecognized transitionAnimation finishes at once without animating.
        endCallback?.invoke()
    }

    /**
     * Animates the view in and calls endCallback when done, followed by DONE on the
     * AnimController; each branch reports DONE after calling endCallback.
     */
    fun show(endCallback: (() -> Unit)?) {
        when (params.transitionAnimation) {
            "bottom" -> {
                // The view is hidden until the animation starts so it does not flash at its
                // resting position before the posted block moves it away.
                view.visibility = View.INVISIBLE
                // Posting defers the work until after layout, when view.height is known; before
                // the first layout the height would be 0 and the slide would cover no distance.
                view.post {
                    // Starts one full height below the resting position, for example 600 px for a
                    // 600 px tall view, then slides up to 0.
                    view.translationY = view.height.toFloat()
                    view.animate().translationY(0f).setDuration(300)
                        .setListener(object : Animator.AnimatorListener {
                            // The view becomes visible only when movement begins, and the
                            // controller learns the animation is in progress.
                            override fun onAnimationStart(animation: Animator) { view.visibility = View.VISIBLE; animController.updateProcess(
                                AnimController.AnimProcessType.DOING
                            ) }
                            override fun onAnimationEnd(animation: Animator) { endCallback?.invoke(); animController.updateProcess(
                                AnimController.AnimProcessType.DONE
                            ) }
                            override fun onAnimationCancel(animation: Animator) { endCallback?.invoke(); animController.updateProcess(
                                AnimController.AnimProcessType.DONE
                            ) }
                            override fun onAnimationRepeat(animation: Animator) {}
                        }).start()
                }
                return
            }
            "auto" -> {
                view.visibility = View.INVISIBLE
                view.post {
                    // Starts fully transparent and fades to opaque over 300 ms.
                    view.alpha = 0f
                    view.animate().alpha(1f).setDuration(300)
                        .setListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) { view.visibility = View.VISIBLE;animController.updateProcess(
                                AnimController.AnimProcessType.DOING) }
                            override fun onAnimationEnd(animation: Animator) { endCallback?.invoke();animController.updateProcess(
                                AnimController.AnimProcessType.DONE) }
                            override fun onAnimationCancel(animation: Animator) { endCallback?.invoke();animController.updateProcess(
                                AnimController.AnimProcessType.DONE) }
                            override fun onAnimationRepeat(animation: Animator) {}
                        }).start()
                }
                return
            }
            "none" -> {
                endCallback?.invoke()
                // Without animation the callback and DONE come immediately, in the same order as
                // in the animated branches.
                animController.updateProcess(
                    AnimController.AnimProcessType.DONE)
                return
            }
            "right" -> {
                view.visibility = View.INVISIBLE
                view.post {
                    // 初始位置滑出屏幕左侧
                    val metrics = DisplayMetrics()
                    val context = view.context
                    val windowManager: WindowManager? = if (context is Activity) context.windowManager else context.getSystemService(
                        Context.WINDOW_SERVICE
                    ) as WindowManager
                    windowManager?.defaultDisplay?.getMetrics(metrics)
                    // On a 1080 px wide display this is -1080, and the view slides right to 0;
                    // hide() instead exits towards the right edge.
                    view.translationX = -metrics.widthPixels.toFloat()

                    view.animate()
                        .translationX(0f)
                        .setDuration(300)
                        .setListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) { view.visibility =
                                View.VISIBLE;animController.updateProcess(
                                AnimController.AnimProcessType.DOING) }
                            override fun onAnimationEnd(animation: Animator) { endCallback?.invoke();animController.updateProcess(
                                AnimController.AnimProcessType.DONE) }
                            override fun onAnimationCancel(animation: Animator) { endCallback?.invoke();animController.updateProcess(
                                AnimController.AnimProcessType.DONE) }
                            override fun onAnimationRepeat(animation: Animator) {}
                        })
                        .start()
                }
                return
            }
        }
        // Null or unrecognized values leave the view as it is, call endCallback and report DONE
        // right away.
        endCallback?.invoke()
        animController.updateProcess(
            AnimController.AnimProcessType.DONE)
    }
}
