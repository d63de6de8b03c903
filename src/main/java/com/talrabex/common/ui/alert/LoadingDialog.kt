/*
 * Shows a loading-indicator dialog with the dialog_toast theme. It styles its LoadingView on the
 * first show and attaches a DimAnimator running from 0f to 1f to the contentView on every show.
 * withCancelable records whether cancelling is allowed and onCreate applies that choice, while
 * setVisible maps true and false to show and dismiss.
 */
package com.talrabex.common.ui.alert

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import com.talrabex.common.ui.ResourceIds
import com.talrabex.common.ui.anim.DimAnimator
import com.talrabex.common.ui.refresh.loading.LoadingView

class LoadingDialog(
    context: Context
) : BaseDialog(
    context,
    themeResId = ResourceIds.style.dialog_toast
) {

    private var cancelable: Boolean = false
    private var styleApplied = false
    /**
     * Built once over the window during construction and attached again on each show.
     */
    private val fadeAnimator = DimAnimator(0f, 1f, window!!)
    private var animateOnShow: Boolean = true

    init {
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        setContentView(ResourceIds.LayoutIds.ui_common_loading_dialog)
        // Assigned after the setter calls, so the default agrees with setCancelable(true) until
        // withCancelable changes it.
        cancelable = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Example: withCancelable(false) before the first show turns off both back-press and
        // outside-touch cancelling when onCreate runs.
        if (cancelable) {
            setCancelable(true)
        } else {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    fun withCancelable(cancelable: Boolean): LoadingDialog {
        this.cancelable = cancelable
        return this
    }

    fun setVisible(visible: Boolean) {
        if (visible) {
            show()
        } else {
            dismiss()
        }
    }

    override fun show() {
        applyLoadingStyle()
        super.show()
        if (animateOnShow) {
            this.findViewById<ConstraintLayout>(ResourceIds.IdRes.contentView).let {
                fadeAnimator.attachView(it)
            }
        }
    }

    private fun applyLoadingStyle() {
        // The flag makes the three LoadingView setters run only on the first show.
        if (!styleApplied) {
            findViewById<LoadingView>(ResourceIds.IdRes.imgLoading).setCap(LoadingView.Cap.ROUND)
            findViewById<LoadingView>(ResourceIds.IdRes.imgLoading).setStrokeColor(Color.WHITE)
            findViewById<LoadingView>(ResourceIds.IdRes.imgLoading).setStrokeWidth(4f)
            styleApplied = true
        }
    }
}
